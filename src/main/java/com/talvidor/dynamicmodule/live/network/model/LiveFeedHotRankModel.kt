/*
 * Fetches the feed's hot live ranking and passes it to the success callback, while errors go to
 * the failure callback given to the base model.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveFeedHotRank
import com.talvidor.core.framework.baseui.model.AppRequestModel

class LiveFeedHotRankModel(
    val success : (data : LiveFeedHotRank) -> Unit,
    val failure: ((Int, String) -> Unit) = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, LiveFeedHotRank>(failure){

    override fun loadSuccess(prompt: String?) {
        // A null response never reaches the success callback, so the caller hears nothing in that
        // case.
        response?.let { success(it) }
    }

    override fun sendNetworkRequest() {
        mApiService.liveFeedHotRank()
    }
}
