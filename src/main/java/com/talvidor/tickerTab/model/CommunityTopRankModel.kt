/*
 * Requests the top-rank tips for one ticker and passes the result to successCallback, with a
 * failure handler that defaults to doing nothing.
 */
package com.talvidor.tickerTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerFeedWeTips
import com.talvidor.core.framework.baseui.model.AppRequestModel

class CommunityTopRankModel(
    private val tickerId: String,
    private val successCallback: (value: TickerFeedWeTips?) -> Unit,
    failure: (responseCode: Int, prompt: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, TickerFeedWeTips>(failure) {

    override fun sendNetworkRequest() {
        apiService.getTopRankInfoV3(tickerId)
    }

    override fun loadSuccess(prompt: String?) {
        // The callback takes a nullable value, and response is passed on as is, null included.
        successCallback.invoke(response)
    }
}
