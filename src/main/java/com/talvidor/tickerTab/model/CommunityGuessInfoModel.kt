/*
 * Requests the bullish/bearish guess data for one ticker and passes it to successCallback as a
 * BullishBearishInfo. The raw GuessTickerInfo response is converted by BullishBearishModel, and
 * failures go to a handler that defaults to doing nothing.
 */
package com.talvidor.tickerTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GuessTickerInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo
import com.talvidor.tickerTab.bullishbearish.BullishBearishModel

class CommunityGuessInfoModel(
    private val tickerId: String,
    private val successCallback: (value: BullishBearishInfo) -> Unit,
    failure: (responseCode: Int, prompt: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, GuessTickerInfo>(failure) {

    override fun sendNetworkRequest() {
        apiService.queryGuessInfoByTicker(tickerId)
    }

    override fun loadSuccess(prompt: String?) {
        // response goes straight into buildGuessInfo with no null check here, so any handling of
        // an empty result is left to that method.
        successCallback.invoke(BullishBearishModel.buildGuessInfo(response))
    }

}
