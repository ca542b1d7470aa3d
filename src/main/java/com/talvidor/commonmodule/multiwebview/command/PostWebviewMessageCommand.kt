/*
 * Bridge command that posts the page's "data" string on the default EventBus as a
 * PostMessageEvent, so any subscriber can receive it.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.event.PostMessageEvent
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import org.greenrobot.eventbus.EventBus

/**
 * 通知其他webview 信息
 */
class PostWebviewMessageCommand : CommandHandler {
    override fun getAction() = "postWebviewMessage"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        val msg = params?.get("data") as? String
        // Null, empty or whitespace-only data, or a non-string value, posts nothing. resultBack is
        // never called either way.
        if (!msg.isNullOrBlank()) {
            EventBus.getDefault().post(PostMessageEvent(msg))
        }
    }
}
