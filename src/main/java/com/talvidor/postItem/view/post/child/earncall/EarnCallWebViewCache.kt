/*
 * Hands out one shared WebView kept in WebViewHolder, creating it on the application context when
 * none is held. It also opens the shared floating live window after filling in its url and data.
 */
package com.talvidor.postItem.view.post.child.earncall

import android.webkit.WebView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.activity.getTracker

class EarnCallWebViewCache {

    companion object {

        fun obtainWebView(): WebView {
            // The view is built on the application instance rather than an activity, then stored
            // in the holder so later calls return the same view.
            return WebViewHolder.webView ?: WebView(BaseApplication.instance).also {
                WebViewHolder.webView?.destroy()
                WebViewHolder.webView = null
                WebViewHolder.webView = it
            }
        }

        fun showLive(liveUrl: String, data: EarningCallData?) {
            WebViewHolder.floatView.liveUrl = liveUrl
            WebViewHolder.floatView.liveData = data
            getTracker().addFloatView(WebViewHolder.floatView)
        }

    }

}
