/*
 * Requests a user's live channel from the V7 social API and hands the response, possibly null, to
 * the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class LiveChannelModel (
    var userUuid: String,
    val sessionId: Int = 0,
    val success : (LiveChannelResponse?) -> Unit = {},
    failure: (errorCode: Int, msg: String) -> Unit = { _, _ -> }
): AppRequestModel<SocialApiInterfaceV7, LiveChannelResponse>(failure){

    override fun sendNetworkRequest() {
        // A session id of zero or below is sent as an empty string, so 5 goes out as "5" and 0
        // goes out as "".
        apiService.getLiveChannel(userUuid,sessionId.takeIf { it > 0 }?.toString() ?: "")
    }

    override fun loadSuccess(prompt: String?) {
        success(response)
    }

}
