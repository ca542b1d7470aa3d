/*
 * Bottom dialog that hosts a web page. url and heightRatio must be set before the view is created,
 * because onViewCreated shows the loader and loads url at once. As WebViewCallback2 it hides the
 * loader on load, offers a reloading retry on error, and dismisses itself on the page's
 * "closeWebBottomDrawer" track event. refreshLayout sizes the web view from its width and
 * heightRatio, waiting for a layout pass if needed, and onDestroy destroys the web view.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.talvidor.commonmodule.databinding.DialogHostWebLayoutBinding
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class HostWebViewDialog : AppBottomDialogFragment<DialogHostWebLayoutBinding>(), WebViewCallback2 {
    /**
     * Read once in onViewCreated; changing it afterwards does not reload the page.
     */
    var url: String = ""

    //和前端约定的webview高度 -> webView宽度的比例
    var heightRatio: Float = 1f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            loadingLayout.showLoadingText()
            webView.setBackgroundColor(R.attr.zx014.resolveColor())
            webView.setWebViewCallback(this@HostWebViewDialog)
            webView.loadUrl(url)
        }
    }

    override fun refreshLayout(config: Configuration) {
        super.refreshLayout(config)
        binding?.apply {
            // Height is width × heightRatio, clamped to at least 114dp and at most the display
            // height minus the top offset view and status bar. For example, width 1080 px and
            // ratio 0.5 give 540 px. coerceAtMost runs last, so if the available height is below
            // 114dp the cap wins.
            val refreshAllActionView : (View) -> Unit = { webView ->
                val screenApplicationHeight =
                    BaseApplication.instance.resources.displayMetrics.heightPixels - rootBinding.topOffsetView.measuredHeight - statusBarHeight()
                val webviewHeight = (webView.measuredWidth * heightRatio).toInt()
                    .coerceAtLeast(114.dpToPx()) //不低于114dp
                    .coerceAtMost(screenApplicationHeight) //不高于应用区域的高度


                webView.updateLayoutParams { height = webviewHeight }
            }

            webView?.let { webView ->
                if (ViewCompat.isLaidOut(webView) && !webView.isLayoutRequested) {
                    refreshAllActionView(webView)
                } else {
                    webView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removing the listener first makes it one-shot, so the relayout
                            // caused by updateLayoutParams does not call it again.
                            v.removeOnLayoutChangeListener(this)
                            refreshAllActionView(v)
                        }
                    })
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.apply { webView?.destroy() }
    }

    override fun onPageError() {
        binding?.apply {
            // The retry shows the loader again and reloads through the fragment's binding as read
            // at retry time.
            loadingLayout?.showErrorWithRetry {
                loadingLayout.showLoadingText()
                this@HostWebViewDialog.binding?.webView?.reload()
            }
        }
    }

    override fun onPageLoaded() {
        binding?.apply {
            loadingLayout?.hideAll()
        }
    }

    /**
     * Left empty: this dialog shows neither a title nor load progress.
     */
    override fun onTitleReceived(title: String?) {
    }

    override fun onProgressChanged2(view: WebView?, progress: Int) {
    }

    override fun onTrackEvent(category: String?, action: String?, params: HashMap<String, String>?) {
        // A null action is compared as an empty string; only the exact "closeWebBottomDrawer"
        // action dismisses, and category and params are ignored.
        if ((action ?: "") == "closeWebBottomDrawer") {
            dismiss()
        }
    }
}
