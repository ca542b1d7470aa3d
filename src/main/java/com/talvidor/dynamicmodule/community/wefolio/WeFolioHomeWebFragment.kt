/*
 * Shows a community home page inside a WebView that sits in a pull-to-refresh layout, with the
 * fragment acting as the WebView's callback so it hears about load errors, progress, finished
 * loads and tracking events. The needReload flag ties these paths together: a page error sets it,
 * and while it is set a refresh reloads the whole page instead of asking the loaded page to
 * refresh itself by script. Tab visibility changes and the permission result are passed to the
 * page as JavaScript. A preference listener with code 1 is registered in initView and removed in
 * onDestroyView, and it reloads the home URL when that code fires.
 */
package com.talvidor.dynamicmodule.community.wefolio

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.PermissionHelper
import com.talvidor.commonmodule.webview.BaseWebView
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.js.BaseJsBridging
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment
import com.talvidor.mainTab.fragment.SquareCommonFragment
import java.util.HashMap

class WeFolioHomeWebFragment : BaseCommunityChildFragment<BasePresenter<*>?>(), OnRefreshListener, WebViewCallback2,
    PreferenceService.PreferenceChangeListener {
    private var swipeRefreshLayout: WbSwipeRefreshLayout? = null
    private var webView: BaseWebView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set only by showError, after a load error. showLoading and showContent clear it.
     */
    private var needReload = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_wefolio_home_web    }

    override fun initView() {
        // The nullable cast turns a missing view into null instead of an exception, and every
        // later use goes through a safe call.
        this.swipeRefreshLayout = findViewById(R.id.wbSwipeRefreshLayout) as WbSwipeRefreshLayout?
        this.swipeRefreshLayout?.setOnRefreshListener(this)
        this.webView = findViewById(R.id.webView) as BaseWebView?
        this.webView?.setBackgroundColor(Color.TRANSPARENT)
        // Together with the transparent color, a zero alpha on the background drawable lets
        // whatever is behind the WebView show through.
        this.webView?.background?.alpha = 0
        // consumeLongClick always returns true, so every long press counts as handled and the
        // WebView's own long-press handling doesn't run.
        this.webView?.setOnLongClickListener { consumeLongClick(it) }
        progressBar = findViewById(R.id.common_view_horizontal_progress_bar) as ProgressBar?
        webView?.setWebViewCallback(this)
        // Code 1 must match both removeListener in onDestroyView and the code check in
        // onPreferenceChange.
        getService(PreferenceService::class.java)?.addListener(1, this)
        // Content is shown before the first load starts, then the permission request runs and its
        // answer reaches the page only as a script.
        showContent()
        loadHomeUrl()
        requestPermissionAndLoad()
    }

    override fun onDestroyView() {
        getService(PreferenceService::class.java)?.removeListener(1, this)
        super.onDestroyView()
    }

    private fun requestPermissionAndLoad() {
        PermissionHelper(activity).request(
            { this.applyPermissionResult(it) },
            activity
        )
    }

    /**
     * The page learns the outcome through one of two scripts; nothing else happens here.
     */
    private fun applyPermissionResult(it: Boolean) {
        if (it) {
            webView?.executeJs(JsScripts.permissionGrantedScript())
        } else {
            webView?.executeJs(JsScripts.permissionDeniedScript())
        }
    }

    fun loadHomeUrl() {
        // The page gets the name of the page the user came from as the sourcePage parameter.
        val targetUrl = WebViewUrlUtils.appendParam(CommunityUrl.WEFOLIO_HOME.toWbAppUrl(), "sourcePage", SuperBaseActivity.lastPageName)
        webView?.loadUrl(targetUrl)
    }

    override fun onTrackEvent(category: String?, action: String?, params: HashMap<String, String>?) {
        // Only navSetting events are acted on; every other action is ignored.
        if ("navSetting" == action) {
            // walk up the view tree to find the hosting SquareCommonFragment
            var current: View? = webView
            var squareFragment: SquareCommonFragment? = null
            // The walk stops at the first view whose container tag is a SquareCommonFragment, or
            // when a parent is not a View, which ends the loop with null.
            while (current != null) {
                val tag = current.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                if (tag is SquareCommonFragment) {
                    squareFragment = tag
                    break
                }
                current = current.parent as? View
            }
            // Falls back to the activity's action bar when no such fragment was found or it has no
            // action bar.
            val actionBar = squareFragment?.appActionBar ?: (activity as? AppBaseActivity<*, *>)?.appActionBar
            if (actionBar != null) {
                // The event params are passed on to rebuild the right-hand menu of the chosen
                // action bar.
                BaseJsBridging.updateAppActionRightMenu(actionBar, webView, params, false)
            }
        }
    }

    override fun onPageError() {
        showError()
    }

    override fun onReload() {
        super.onReload()
        // showLoading clears needReload before the reload starts.
        showLoading()
        webView?.reload()
    }

    override fun onPageLoaded() {
        progressBar?.visibility = View.GONE
        // If an error was reported for this load, the error view stays up even though loading
        // finished.
        if (!needReload) {
            showContent()
        }
    }

    override fun onTitleReceived(title: String?) {

    }

    override fun showLoading() {
        needReload = false
        super.showLoading()
    }

    override fun showError() {
        needReload = true
        super.showError()
    }

    override fun showContent() {
        needReload = false
        super.showContent()
    }

    /**
     * After an error, the pull spinner stops at once, the loading view shows and the page reloads
     * in full; otherwise the page refreshes itself through the script and the spinner closes after
     * 500 ms.
     */
    override fun refreshData() {
        if (needReload) {
            swipeRefreshLayout?.finishRefresh()
            showLoading()
            webView?.reload()
        } else {
            webView?.executeJs(JsScripts.refreshScript())
            swipeRefreshLayout?.finishRefresh(500)
        }
    }

    override fun onTabDeselected() {
        // Deselecting scrolls back to the top before refreshing, so the page starts at the top the
        // next time it is shown.
        webView?.scrollTo(0, 0)
        refreshData()
    }

    override fun markSelected() {
        super.markSelected()
        // A NullPointerException while opening the page is printed and swallowed, so selection
        // still completes.
        try {
            openRankIncome()
        } catch (ignored: NullPointerException) {
            ignored.printStackTrace()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // The page is told it is hidden before dispatchVisibility(false) runs.
        webView?.executeJs(JsScripts.pageInvisibleScript())
        dispatchVisibility(false)
    }

    private fun openRankIncome() {
        // Opens the rank income page with its navigation bar hidden and a centered loading view,
        // wrapped as an action with an empty second argument.
        JumpRouter.jump(view, activity,
            ActionCollection.wrapUrl(
                WebUrlBuilder(CommunityUrl.WEFOLIO_RANK_INCOME.toUrl())
                    .withHideNav(true)
                    .withShowCenterLoading(true)
                    .build(), ""
            )
        )
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Mirrors onUserInvisible: the page is told first, then dispatchVisibility(true) runs.
        webView?.executeJs(JsScripts.pageVisibleScript())
        dispatchVisibility(true)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    private fun consumeLongClick(view: View): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "CommunityWefolios"
    }

    override fun getTabType(): Int {
        return 6
    }

    override fun onProgressChanged2(view: WebView?, progress: Int) {
        // The bar follows the raw progress value; onPageLoaded hides it.
        progressBar?.progress = progress
    }

    override fun onPreferenceChange(code: Int) {
        // Matches the listener registered in initView. The error state is cleared and the
        // home URL is loaded again.
        if (code == 1) {
            showLoading()
            loadHomeUrl()
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // A pull gesture takes the same path as a programmatic refresh.
        refreshData()
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
