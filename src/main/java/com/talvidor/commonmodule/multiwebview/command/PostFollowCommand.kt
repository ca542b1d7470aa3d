/*
 * Turns the "postFollow" bridge action into a UserFollowEvent posted on the default EventBus. The
 * state is true only when the page sends "follow", and nothing is ever reported to resultBack.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import org.greenrobot.eventbus.EventBus

/**
 * 发送一个关注状态更新的通知
 */
class PostFollowCommand: CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // Both uuid and state must be String values; a missing or non-String value ends the call
        // silently.
        val uuid = (params?.get("uuid") as? String) ?: return
        val stateText = (params["state"] as? String) ?: return
        if (uuid.isNotBlank() && stateText.isNotBlank()) {
            // Any other non-blank text, such as "unfollow", becomes false.
            val state = stateText == "follow"
            val followEvent = UserFollowEvent(uuid, state)
            EventBus.getDefault().post(followEvent)
        }
    }

    override fun getAction(): String = "postFollow"
}
