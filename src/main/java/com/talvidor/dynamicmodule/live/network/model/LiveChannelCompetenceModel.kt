package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveCompetenceResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 * success always gets an Int: the server result, or -2 when that value is null, so callers cannot
 * tell a real -2 from a missing response.
 */
class LiveChannelCompetenceModel(val success: ((Int) -> Unit) = {},
                            failure: ((errCode: Int, msg: String) -> Unit) = { _, _-> }) : AppRequestModel<SocialApiInterfaceV7, LiveCompetenceResponse?>(failure) {
    override fun sendNetworkRequest() {
        apiService.channelCompetence()
    }

    override fun loadSuccess(prompt: String?) {
        // 无响应时返回 -2
        success(response?.result ?: -2)
    }
}
