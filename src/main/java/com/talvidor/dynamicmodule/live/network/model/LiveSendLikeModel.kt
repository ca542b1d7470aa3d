/*
 * Likes a live room by calling liveThumb with the user id; no response body is expected, so
 * loadSuccess just runs the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 *  给直播间点赞
 */
class LiveSendLikeModel(
    var userUuid: String,
    val success: () -> Unit = {},
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, Void>(failure) {

    override fun sendNetworkRequest() {
        apiService.liveThumb(userUuid)
    }

    override fun loadSuccess(prompt: String?) {
        success()
    }
}
