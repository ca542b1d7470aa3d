/*
 * Requests the live status of one earnings release for a ticker through the quote gateway. It
 * passes the result to the success callback, and failures go to an optional callback that does
 * nothing by default.
 */
package com.talvidor.postItem.view.post.child.earncall

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningLiveState
import com.talvidor.core.framework.baseui.model.AppRequestModel

class EarningLiveStateModel(
    private val earningReleaseId: String,
    private val tickerId: String,
    private val success: (EarningLiveState) -> Unit,
    failure: (type: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<FastjsonQuoteGwInterface, EarningLiveState>(failure) {
    override fun sendNetworkRequest() {
        apiService.earningsCallLiveStatusById(earningReleaseId, tickerId)
    }

    override fun loadSuccess(prompt: String?) {
        // A null response ends the call silently, so success never receives null.
        success.invoke(response ?: return)
    }
}
