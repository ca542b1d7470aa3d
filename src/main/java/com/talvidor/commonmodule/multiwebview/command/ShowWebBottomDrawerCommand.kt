/*
 * Handles "showWebBottomDrawer" by reading url, width, height, callback and forceClose from the
 * page. It turns the size into a height-to-width ratio and shows a HostWebViewDialogLauncher
 * instance with it on the hosting activity's fragment manager. Whenever the listener reports a
 * visibility change, a no-argument call of the page's callback goes back as a javascript: string.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.ktx.permission.findFragmentActivity

/**
 * 展示一个底部弹窗，且弹窗内容为webview。
 */
class ShowWebBottomDrawerCommand : CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        val callback = params?.get("callback")?.toString() ?: ""
        val url = (params?.get("url")?.toString() ?: "")
        val width = (params?.get("width")?.toString() ?: "").toIntOrNull()
        val height = (params?.get("height")?.toString() ?: "").toIntOrNull()

        // A ratio exists only with a non-empty url and both sizes parsed as integers; e.g. width
        // 375 and height 500 give about 1.333. Otherwise no drawer is shown, but onResult(true) is
        // still sent.
        val heightRatio = if (url.isNotEmpty() && width != null && height!= null) height.toFloat() / width else null
        // Nothing is shown when context yields no FragmentActivity.
        heightRatio?.let { ratio -> context?.findFragmentActivity()?.supportFragmentManager?.let { fm ->
            HostWebViewDialogLauncher.newInstance(url, ratio).apply {
                //forceClose为true时不允许取消弹窗
                (params?.get("forceClose") as? Boolean)?.let {
                    // Only a real Boolean counts; a string "true" is ignored and cancelability
                    // stays as the launcher set it.
                    isCancelable = !it
                }
                //回调时执行js的callback
                visibilityListener = { _ ->
                    val jsScript = "javascript:${callback}()"
                    resultBack?.onError(200, jsScript)
                }
                showByClassName(fm)
            }
        } }

        resultBack?.onResult(true)
    }

    override fun getAction(): String = "showWebBottomDrawer"
}
