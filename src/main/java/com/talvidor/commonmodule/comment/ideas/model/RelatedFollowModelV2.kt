/*
 * Sends a follow, unfollow, black or unblack action for a target of some type and uuid through
 * relatedUser. The companion exposes the action strings so callers can set action. After success
 * the callback runs first. Then, only for the user type, an event is posted on the UI handler: a
 * follow event for follow or unfollow, or a black event for black or unblack. Each event carries
 * the uuid and whether the action was the positive one.
 */
package com.talvidor.commonmodule.comment.ideas.model

import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import org.greenrobot.eventbus.EventBus

class RelatedFollowModelV2(
        private var type:String = USER_TYPE,
        var uuid:String= "",
        var action: String = "",
        private val success: () -> Unit = {},
        failure: (errorCode: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterface, Void>(failure) {

    companion object {

        private val FOLLOW = "follow"
        private val UNFOLLOW = "unfollow"

        private val BLACK = "black"
        private val UNBLACK = "unblack"

        private val USER_TYPE = "user"
        private val TOPIC_TYPE = "topic"
        private val DISCUSS_TYPE = "discuss"
        private val FAQS_TYPE = "faqs"

        fun getFollowType(): String {
            return FOLLOW
        }

        fun getUnfollowType(): String {
            return UNFOLLOW
        }

        fun getBlackType(): String {
            return BLACK
        }

        fun getUnblackType(): String {
            return UNBLACK
        }
    }

    val isBlackAction: Boolean get() = BLACK == action
    
    override fun loadSuccess(prompt: String?) {
        success()
        if (type == USER_TYPE) {
            // Any other action string, or another type such as topic, posts no event.
            when (action) {
                FOLLOW, UNFOLLOW -> {
                    mUiHandler.post {
                        postFollowEvent(this)
                    }
                }
                BLACK, UNBLACK -> {
                    mUiHandler.post {
                        postBlackEvent(this)
                    }
                }
            }
        }
    }

    private fun postFollowEvent(model: RelatedFollowModelV2) {
        // The flag is true only for follow, so action "unfollow" gives UserFollowEvent(uuid,
        // false).
        EventBus.getDefault().post(UserFollowEvent(model.uuid, FOLLOW == model.action))
    }

    private fun postBlackEvent(model: RelatedFollowModelV2) {
        EventBus.getDefault().post(UserBlackEvent(model.uuid, BLACK == model.action))
    }

    override fun sendNetworkRequest() {
        mApiService.relatedUser( type, action,uuid)
    }

}
