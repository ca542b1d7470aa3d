/*
 * Follows or unfollows through liveSubscribe, then runs the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 *  关注
 */
class LiveSubscribeModel(
    var userUuid: String,
    var sessionId: Int,
    /** 关注/取关 */
    var subscribe: Boolean,
    val success: () -> Unit,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, Void>(failure) {
    override fun loadSuccess(prompt: String?) {
        success()
    }

    override fun sendNetworkRequest() {
        apiService.run {
            // A session id of 0 is sent as an empty string, and subscribe maps to 1 or -1; e.g.
            // sessionId 0 with subscribe false sends "" and -1.
            liveSubscribe(userUuid, if (sessionId != 0) sessionId.toString() else "", if (subscribe) 1 else -1)
        }
    }
}
