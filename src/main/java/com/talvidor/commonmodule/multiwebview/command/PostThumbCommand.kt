/*
 * Turns the "postThumb" bridge action into a PostLikeEvent posted on the default EventBus. The
 * event carries the uuid, like and dislike flags, and a count parsed from "num"; no result is sent
 * to resultBack.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.event.PostLikeEvent
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.ktx.cast.orElse
import org.greenrobot.eventbus.EventBus

/**
 * 发送一个like状态更新的通知
 */
class PostThumbCommand : CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        val uuid = (params?.get("uuid") as? String) ?: return
        val stateText = (params["state"] as? String) ?: return
        // "1" means liked and "-1" disliked; any other text, e.g. "0", leaves both flags false.
        val isLiked = stateText == "1"
        val isDisliked = stateText == "-1"
        // A missing num falls back to a non-numeric string, so toLongOrNull gives null and count
        // becomes 0; "12" gives 12 and "abc" gives 0.
        val numText = (params["num"] as? String) ?: "String"
        val count = numText.toLongOrNull().orElse(0L)
        val postLikeEvent = PostLikeEvent(uuid, isLiked, isDisliked, count)
        EventBus.getDefault().post(postLikeEvent)
    }

    override fun getAction(): String = "postThumb"
}
