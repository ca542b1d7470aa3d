/*
 * Shows an earnings-call live stream in a WebView taken from the shared cache. When the page
 * closes, the view either moves to a floating window or is destroyed. On creation the page
 * dismisses any such floating window, reuses the cached view when its tag matches this live or
 * url, and loads the url only otherwise. The zoom button sets a flag before the normal back
 * action, and onDestroyView checks that flag together with the load-failure flag.
 */
package com.talvidor.postItem.view.post.child.earncall

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningCallData
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.activity.ActivityInterceptor
import com.talvidor.core.framework.baseui.views.activity.ActivityTracker
import com.talvidor.core.framework.baseui.views.activity.getTracker
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentEarningLiveLayoutBinding

class EarningLiveFragment : AppBaseFragment<FragmentEarningLiveLayoutBinding, EmptyViewModel>(),
    ActivityInterceptor {

    /**
     * Set by the caller before the view is created; an empty liveUrl makes the page back out at
     * once.
     */
    var liveData: EarningCallData? = null

    var liveUrl = ""

    private var webView: WebView? = null

    /**
     * True only after the zoom button is tapped; onDestroyView uses it to decide whether the view
     * goes to the float.
     */
    private var backClicked = false

    /**
     * Set by a main-frame error and cleared at each page start.
     */
    private var loadFailed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismisses the floating window before this page takes over the shared WebView.
        getTracker().removeFloatViewsIf { it is EarnCallFloatView }

        if (liveUrl.isEmpty()) {
            activity?.onBackPressed()
            return
        }

        setupWebView()

        liveData?.run {
            binding.webTitle.text = getFormattedString(R.string.Financial_Statements_Dtl_1002, name, quarter)
        }

        // A reused view already shows the page, so only a fresh view gets the loading text and a
        // url load.
        if (!canReuseWebView()) {
            binding.zoomBackIv.isVisible = false
            binding.loadingView.showLoadingText()
            webView?.loadUrl(liveUrl)
        }
    }

    override fun intercept(manager: ActivityTracker, nextInActivity: Activity): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.let {
            // Detached first so the view can move to the float or be destroyed without a parent.
            it.removeFromParent()
        }
        // Only a zoom exit from a page that loaded without a main-frame error keeps the view; a
        // plain back or a failed load releases it.
        if (backClicked && !loadFailed) {
            // mark the web view with the live it shows so the next page can reuse it
            webView?.setTag(Int.MAX_VALUE, liveData ?: liveUrl)
            EarnCallWebViewCache.showLive(liveUrl, liveData)
            // Swaps in a plain client so page callbacks stop reaching this fragment's views.
            webView?.webViewClient = WebViewClient()
        } else {
            //release webview
            WebViewHolder.webView?.destroy()
            WebViewHolder.webView = null
        }
        webView = null
    }

    override fun initViews() {
        super.initViews()
        binding.zoomBackIv.setOnClickListener {
            backClicked = true
            binding.appBar.appBackImg.performClick()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "WebViewApiAvailability")
    private fun setupWebView() {
        webView = EarnCallWebViewCache.obtainWebView()
        // Example: the cached view is tagged for another url, so it is destroyed and a new,
        // untagged one is created.
        if (!canReuseWebView()) {
            WebViewHolder.webView?.destroy()
            WebViewHolder.webView = null
            webView = EarnCallWebViewCache.obtainWebView()
        }
        // Detaching first matters because a view still inside the float or an old container cannot
        // be added to another parent.
        binding.webViewContainer.addView(webView?.removeFromParent())

        webView?.settings?.apply {
            javaScriptEnabled = true
            savePassword = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            setSupportZoom(false)
            builtInZoomControls = true
            textZoom = 100
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadFailed = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinished also runs after a failed load, so the flag keeps the error view
                // in place.
                if (!loadFailed) {
                    binding.zoomBackIv.isVisible = true
                    binding.loadingView.hideAll()
                }
            }

            override fun onReceivedSslError(
                view: WebView?, handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Errors from images, scripts and other sub-resources are ignored.
                if (request?.isForMainFrame != true) return
                loadFailed = true
                ThreadUtils.postAction {
                    binding.zoomBackIv.isVisible = false
                    binding.loadingView.showErrorWithRetry {
                        // Reloading fires onPageStarted, which clears loadFailed.
                        view?.reload()
                    }
                }
            }

        }
    }

    // true when the cached web view already shows this live or this url
    private fun canReuseWebView(): Boolean {
        val tagData = webView?.getTag(Int.MAX_VALUE)
        val isSameLive = (tagData as? EarningCallData)?.isSimpleLive(liveData) ?: false
        // Example: when the tag is EarningCallData and isSimpleLive returns false, the String cast
        // yields null, so the view is not reused even if the url is the same.
        return isSameLive || (tagData as? String ?: "") == liveUrl
    }
}
