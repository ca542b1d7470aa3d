/*
 * Requests the event cards for one ticker through the social API and passes them to
 * successCallback. The failure handler defaults to ignoring the code and prompt.
 */
package com.talvidor.tickerTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerEventCard
import com.talvidor.core.framework.baseui.model.AppRequestModel

class CommunityEventCardModel(
    private val tickerId: String,
    private val successCallback: (List<TickerEventCard>) -> Unit,
    failure: (responseCode: Int, prompt: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, List<TickerEventCard>>(failure) {

    override fun sendNetworkRequest() {
        apiService.getTickerQueryEventCards(tickerId)
    }

    override fun loadSuccess(prompt: String?) {
        // A null response is delivered as an empty list, so the callback always receives a list.
        successCallback.invoke(response ?: emptyList())
    }
}
