/*
 * Requests a ticker's hot-rank data from the social API and always calls success on load,
 * substituting an empty list for a null response, so observers receive a list even when nothing
 * came back.
 */
package com.talvidor.ticker.detail.homepage.toolbar

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.HotRankData
import com.talvidor.core.framework.baseui.model.AppRequestModel

class TickerRealHotModel(private val tickerId: String, private val success: (List<HotRankData>) -> Unit, failure: (code: Int, msg: String) -> Unit = { _, _ -> }) :
    AppRequestModel<SocialApiInterfaceV7, List<HotRankData>>(failure) {

    override fun sendNetworkRequest() {
        apiService.getTickerRealHotData(tickerId)
    }

    override fun loadSuccess(prompt: String?) {
        success.invoke(response ?: emptyList())
    }
}
