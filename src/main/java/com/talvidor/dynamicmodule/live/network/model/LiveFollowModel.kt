/*
 * Follows or unfollows a user through the social API, depending on the flag, and on success runs
 * the callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import org.greenrobot.eventbus.EventBus

class LiveFollowModel(
    var userUuid: String,
    var follow: Boolean,
    val success: () -> Unit,
    failure: (Int, String?) -> Unit
) : AppRequestModel<SocialApiInterface, Void>(failure) {

    override fun loadSuccess(prompt: String?) {
        success()
        // Posted after the callback, carrying the same uuid and flag as the request, so
        // subscribers learn the new follow state.
        EventBus.getDefault().post(UserFollowEvent(userUuid, follow))
    }

    override fun sendNetworkRequest() {
        mApiService.relatedUser("user", if (follow) "follow" else "unfollow", userUuid)
    }

}
