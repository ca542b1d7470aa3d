package com.talvidor.postItem.view.post.child

import android.content.Intent
import android.net.Uri
import android.view.View
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService

internal fun openNewsLink(
    view: View,
    newsUrl: String,
    pageUrl: String,
    map: HashMap<String, String>? = null
) {
    // 非 http:// 链接在开关未开启时走页面跳转，否则用外部浏览器打开，打开失败时回退到页面跳转
    if (!newsUrl.startsWith("http://") &&
            getService(PreferenceService::class.java)?.isVisible() != true) {
        JumpRouter.jump(view, view.context, pageUrl, map)
        return
    }
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newsUrl))
    // startActivity throws when no app can handle the link; that case falls back to the in-app
    // page.
    try {
        view.context.startActivity(intent)
    } catch (e: Exception) {
        JumpRouter.jump(view, view.context, pageUrl, map)
    }
}
