/*
 * Process-wide holder for the one shared WebView and the lazily created floating live view.
 */
package com.talvidor.postItem.view.post.child.earncall

import android.webkit.WebView
import com.talvidor.core.framework.BaseApplication

object WebViewHolder {
    var webView: WebView? = null

    val floatView by lazy {
        EarnCallFloatView(BaseApplication.instance)
    }
}
