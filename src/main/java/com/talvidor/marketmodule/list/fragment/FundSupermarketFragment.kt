/*
 * Shows the fund screener web page in a WebView inside a swipe-refresh layout, as a market pager
 * child. The networkError flag chooses how refreshes work. After a page error they do a full
 * WebView reload; otherwise they run the page's refresh script. Visibility changes send a
 * page-view report and resume or pause scripts to the page. onTrackEvent answers page events by
 * hiding the skeleton or returning the source page through a JS callback.
 */
package com.talvidor.marketmodule.list.fragment

import android.graphics.Color
import android.webkit.WebView
import com.talvidor.commonmodule.webview.BaseWebView
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R

class FundSupermarketFragment : BaseViewPagerVisibleFragment<MvpPresenter<*>>(), WebViewCallback2, MarketChildListener {
    /**
     * readArguments overwrites this with the bundle value, or 0 if it is absent. A value given to
     * setRegionId before readArguments runs is therefore replaced.
     */
    private var regionId = 0
    private var webView: BaseWebView? = null
    private var swipeRefreshLayout: WbSwipeRefreshLayout? = null
    /**
     * Set by onPageError; cleared by showContent, showLoading, hideLoading and reloadPage.
     */
    private var networkError = false

    /**
     * Captured each time the fragment becomes visible and later returned to the page for the
     * "getWMTabSourcePage" event.
     */
    private var sourcePage: String? = null

    fun setRegionId(regionId: Int) {
        this.regionId = regionId
    }

    override fun getPageName(): String {
        // For example, regionId 6 gives "Market.6".
        return "Market." + regionId
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fund_supermarket;
    }

    override fun getSkeletonResId(): Int {
        return R.drawable.bg_market_region_etf_fund_skeleton;
    }

    override fun readArguments() {
        super.readArguments()
        regionId = arguments?.getInt("bundle_key_param_region_id", 0) ?: 0
    }

    override fun initView() {
        val refreshLayout = findViewById(R.id.mSwipeRefreshLayout) as WbSwipeRefreshLayout
        // Every pull-to-refresh goes through onBeforeLoad, which also decides between a reload and
        // a script refresh.
        refreshLayout.setOnRefreshListener { -> onBeforeLoad() }
        swipeRefreshLayout = refreshLayout
        val baseWebView = findViewById(R.id.webView) as BaseWebView
        baseWebView.setBackgroundColor(Color.TRANSPARENT)
        // Returning true consumes long clicks, so the WebView's own long-press handling does not
        // run.
        baseWebView.setOnLongClickListener { true }
        baseWebView.setWebViewCallback(this)
        webView = baseWebView
        // The URL loads only after the callback is set, so page errors and load events reach this
        // fragment.
        loadUrl()
    }


    // The base's visible/invisible hooks stand for the page resume/pause of a pager child.
    override fun onUserVisible() {
        super.onUserVisible()
        // lastPageName is read before the report, so the page view and later page queries use the
        // page shown before this one.
        sourcePage = SuperBaseActivity.lastPageName
        TalvidorReportManager.reportPageView(getPageName(), sourcePage, null)
        webView?.executeJs(JsScripts.onResumeScript())
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        webView?.executeJs(JsScripts.onPauseScript())
    }

    override fun getMarketId(): Int {
        return regionId
    }

    override fun scrollToTop() {
        webView?.scrollTo(0, 0)
        // After an error, the page content may not exist, so a full reload replaces the script
        // refresh.
        if (networkError) {
            showContent()
            webView?.reload()
        } else {
            webView?.executeJs(JsScripts.refreshScript())
        }
    }

    override fun onPageError() {
        // Set before the error message is shown; onPageLoaded then leaves the loading state and
        // pageLoaded script alone until a content or loading call clears it.
        networkError = true
        showErrorMessage(getFormattedString(com.talvidor.core.R.string.Android_error_code_network_error))
    }

    override fun onPageLoaded() {
        if (!networkError) {
            hideLoading()
            webView?.executeJs(JsScripts.pageLoadedScript())
        }
    }

    override fun onTrackEvent(eventName: String?, action: String?, extra: HashMap<String, String>?) {
        // "closeSkeleton" hides the skeleton, and "getWMTabSourcePage" replies through the
        // callback name the page supplied in extra. Any other action is ignored.
        if ("closeSkeleton" == action) {
            ThreadUtils.postAction {
                hideLoading()
            }
        } else if ("getWMTabSourcePage" == action) {
            ThreadUtils.postAction {
                if (extra != null) {
                    val callback = extra["callback"]
                    if (callback != null) {
                        // A null sourcePage is sent as a JSON-encoded empty string, so the page
                        // always receives a string.
                        val response = JsScripts.buildCallbackScript(callback, sourcePage.orElse("").toJson2())
                        webView?.executeJs(response)
                    }
                }
            }
        }
    }

    override fun showContent() {
        networkError = false
        super.showContent()
    }

    override fun showLoading() {
        networkError = false
        super.showLoading()
        // Stops any running pull indicator, because a new load replaces it.
        swipeRefreshLayout?.finishRefresh()
    }

    override fun hideLoading() {
        networkError = false
        super.hideLoading()
        swipeRefreshLayout?.finishRefresh()
    }

    /**
     * Clears the error flag first so the onPageLoaded that follows the reload can hide loading.
     */
    override fun onReload() {
        networkError = false
        webView?.reload()
        webView?.executeJs(JsScripts.reloadScript())
        showContent()
    }

    override fun onBeforeLoad() {
        if (networkError) {
            swipeRefreshLayout?.finishRefresh()
            showContent()
            webView?.reload()
        } else {
            webView?.executeJs(JsScripts.refreshScript())
            // The refresh indicator is closed with a delay of 500 while the script refreshes in
            // place. The error path above closes it at once.
            swipeRefreshLayout?.finishRefresh(500)
        }
    }

    /**
     * The current lastPageName is added as the sourcePage query parameter of the screener URL.
     */
    private fun loadUrl() {
        showContent()
        val url = WebViewUrlUtils.appendParam(
            WealthManagementUrl.FUND_TAB_SCREENER.toUrl(),
            "sourcePage",
            SuperBaseActivity.lastPageName
        )
        webView?.loadUrl(url)
    }

    override fun onProgressChanged2(view: WebView?, newProgress: Int) {
    }

    override fun onTitleReceived(title: String?) {
    }

    override fun createPresenter(): MvpPresenter<*>? {
        return null
    }
}
