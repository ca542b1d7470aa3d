/*
 * Ends a live session by passing the session id as a string to stopLive. The LiveEndInfo response,
 * possibly null, goes to the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel

class LiveStopModel(
    var sessionId: Int,
    val success: (LiveEndInfo?) -> Unit = {},
    failure: (code: Int, msg: String) -> Unit = { _, _ -> },
) : AppRequestModel<SocialApiInterfaceV7, LiveEndInfo>(failure) {

    override fun loadSuccess(prompt: String?) {
        success(response)
    }

    override fun sendNetworkRequest() {
        apiService.stopLive(sessionId.toString())
    }
}
