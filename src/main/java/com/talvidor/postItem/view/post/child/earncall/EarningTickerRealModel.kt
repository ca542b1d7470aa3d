/*
 * Fetches the real-time quote for one ticker through the quote gateway and hands a non-null
 * TickerQuote to the success callback. Failures go to an optional callback that ignores them by
 * default.
 */
package com.talvidor.postItem.view.post.child.earncall

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.bean.TickerQuote

class EarningTickerRealModel(
    private val tickerId: String,
    private val success: (TickerQuote) -> Unit,
    failure: (type: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<FastjsonQuoteGwInterface, TickerQuote>(failure) {

    override fun sendNetworkRequest() {
        // Only the ticker id varies; the other two parameters are always sent as "0".
        val params = hashMapOf(
            "tickerId" to tickerId,
            "more" to "0",
            "includeSecu" to "0"
        )
        apiService.getRealTimeTickerV4(params)
    }

    override fun loadSuccess(prompt: String?) {
        response?.let(success)
    }
}
