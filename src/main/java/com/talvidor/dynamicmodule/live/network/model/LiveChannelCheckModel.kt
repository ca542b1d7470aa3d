/*
 * Checks the current user's live channel: sendNetworkRequest calls channelCheck with no arguments,
 * and loadSuccess forwards the possibly null LiveChannelResponse to the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class LiveChannelCheckModel(val success: ((LiveChannelResponse?) -> Unit) = {},
                            failure: ((errCode: Int, msg: String) -> Unit) = { _, _-> }) : AppRequestModel<SocialApiInterfaceV7, LiveChannelResponse?>(failure) {
    override fun sendNetworkRequest() {
        apiService.channelCheck()
    }

    override fun loadSuccess(prompt: String?) {
        success(response)
    }
}
