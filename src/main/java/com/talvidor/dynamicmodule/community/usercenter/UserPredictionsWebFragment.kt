/*
 * Shows the user's predictions web page with pull-to-refresh but no load-more. initView wires the
 * web view, registers for preference code 1, shows content, loads the predictions URL and asks for
 * permissions. The permission result is passed to the page as a script. The refreshing flag
 * records whether the error screen is up, and decides whether a pull reloads the page or only asks
 * it to refresh itself.
 */
package com.talvidor.dynamicmodule.community.usercenter

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.PermissionHelper
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.commonmodule.webview.BaseWebView
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.dynamicmodule.R

class UserPredictionsWebFragment: BaseUserHomePageChildFragment<BasePresenter<*>>(), ScrollableViews.Scrollable, WebViewCallback2,
    PreferenceService.PreferenceChangeListener {
    private var webView: BaseWebView? = null
    private var progressBar: ProgressBar? = null
    /**
     * True only while the error screen is shown: showError sets it, and showLoading and
     * showContent clear it.
     */
    private var refreshing: Boolean = false
    private var commentUuid: String? = null

    override fun initArguments() {
        super.initArguments()
        // Stays null when the argument is missing, and is passed as-is to the URL builder.
        commentUuid = arguments?.getString("key_comment_uuid_id")
    }

    override fun initView() {
        super.initView()
        webView = findViewById(R.id.webView) as BaseWebView?
        webView?.setBackgroundColor(0)
        webView?.background?.setAlpha(0)
        // Returning true consumes long presses, so the web view's own long-press handling does not
        // run.
        webView?.setOnLongClickListener{onWebViewLongClick(it)}
        progressBar = findViewById(R.id.common_view_horizontal_progress_bar) as ProgressBar?
        webView?.setWebViewCallback(this)
        // Registered under code 1 and removed in onDestroyView with the same code, so the service
        // stops calling this fragment once its view is gone.
        ServiceRegistry.getInstance().getService(PreferenceService::class.java)
            ?.addListener(1, this)
        showContent()
        loadPredictionsUrl()
        requestPermission()
    }

    private fun requestPermission(){
        PermissionHelper(activity).request({result->
            if (result) {
                webView?.executeJs(JsScripts.permissionGrantedScript())
            } else {
                webView?.executeJs(JsScripts.permissionDeniedScript())
            }
        } , activity)
    }

    fun loadPredictionsUrl(){
        val jumpUrl = ActionCollection.getUserPredictionsUrl(commentUuid)
        if (jumpUrl != null) {
            webView?.loadUrl(jumpUrl)
        }
    }

    private fun onWebViewLongClick(v: View?): Boolean {
        return true
    }

    override fun onPageError() {
        showError()
    }

    override fun onReload() {
        super.onReload()
        showLoading()
        webView?.reload()
    }

    override fun onPageLoaded() {
        progressBar?.setVisibility(View.GONE)
        // A load that finishes after an error keeps the error screen: onPageError sets refreshing
        // to true, so a later onPageLoaded skips showContent.
        if (!refreshing) {
            showContent()
        }
    }

    override fun getLayoutId() = R.layout.fragment_user_predictions_web

    override fun isLazyLoadEnabled() = false

    override fun showLoading() {
        refreshing = false
        super.showLoading()
    }

    override fun showError() {
        refreshing = true
        super.showError()
    }

    override fun showContent() {
        refreshing = false
        super.showContent()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        super.onRefresh(refreshLayout)

        // 如果当前正在刷新，说明是报错了，该刷新重新加载逻辑。否则，直接刷新作用就可以。
        if (refreshing) {
            this.refreshLayout?.finishRefresh()
            showLoading()
            webView?.reload()
        } else {
            // Normal case: the page refreshes its own data through the script, and the pull
            // indicator closes after a 500 ms delay.
            webView?.executeJs(JsScripts.refreshScript())
            this.refreshLayout?.finishRefresh(500)
        }
    }

    /**
     * Always false, so the load-more hook below does nothing.
     */
    override fun hasMoreData() = false

    override fun onLoadMore(refreshLayout: RefreshLayout?){}

    /**
     * Visibility changes are forwarded to the page as scripts so the page learns of them.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        webView?.executeJs(JsScripts.pageHiddenScript())
    }

    override fun onPageShown() {
        super.onPageShown()
        webView?.executeJs(JsScripts.pageShownScript())
    }

    override fun onTrackEvent(
        eventName: String?,
        parameterName: String?,
        value: HashMap<String, String>?
    ) {
    }

    override fun onProgressChanged2(view: WebView?, newProgress: Int) {
        // Progress from the web client drives the horizontal bar; onPageLoaded hides it.
        progressBar?.setProgress(newProgress)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
    }

    override fun onPreferenceChange(code: Int) {
        // Matches the code registered in initView. Reload from scratch and drop any error state.
        if (code == 1) {
            showLoading()
            loadPredictionsUrl()
        }
    }

    override fun onDestroyView() {
        // Unregistered before super, so no preference change reaches this fragment after its view
        // is destroyed.
        ServiceRegistry.getInstance().getService(PreferenceService::class.java)
            ?.removeListener(1, this)
        super.onDestroyView()
    }

    override fun onTitleReceived(title: String?) {}

    override fun getPageName() = "CommunityMyPrediction"

    override fun createPresenter(): BasePresenter<*>? = null

    /**
     * The web view is the view reported as scrollable; it is null before initView runs.
     */
    override fun getScrollableView(): View? = webView
}
