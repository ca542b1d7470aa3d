/*
 * Shows the fund screener builder as a web page in a WebView and answers the page's bridge events.
 * In onViewCreated it asks the region service for the builder URL, adds openType and sourcePage
 * parameters, and loads the page behind a progress bar. Because screenerType, screenerId, isModify
 * and openType are read only at that point, they must be set before the view is created. WebView
 * callbacks then drive the screen: progress fills the bar, an error shows a retry view, and action
 * events close the screen, go back, report a saved screener or add stocks to portfolios.
 */
package com.talvidor.marketmodule.screener.common.builder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.talvidor.commonmodule.utils.ConfigChangeHelper
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.js.BaseJsBridging
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentUsFundScreenerBuildBinding

class UsFundScreenerBuildFragment :
    AppBaseFragment<FragmentUsFundScreenerBuildBinding, EmptyViewModel>(), WebViewCallback2 {

    private var screenerType: Int? = null

    var screenerId: String? = null

    var isModify: Boolean = false

    var openType: String? = null

    private var hasLoadError: Boolean = false

    fun setScreenerTypeValue(typeValue: Int?) {
        screenerType = typeValue
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let { ConfigChangeHelper.apply(it) } ?: return
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.setWebViewCallback(this)
        // Type 3 sends an empty product kind, and any other type, including null, asks for
        // "MUTUAL_FUND". If the service or the URL is missing, nothing loads and no progress bar
        // appears.
        getService(RegionService::class.java)?.buildUrl(
            screenerId, if (screenerType == 3) "" else "MUTUAL_FUND", isModify
        )?.let {
            var builderUrl = it
            // openType is appended only when set; sourcePage falls back to an empty value when
            // there is no last page name.
            builderUrl = openType?.let { WebViewUrlUtils.appendParam(builderUrl, "openType", it) } ?: builderUrl
            val pageUrl = WebViewUrlUtils.appendParam(
                builderUrl, "sourcePage", SuperBaseActivity.lastPageName ?: ""
            )
            showLoading()
            binding.webView.loadUrl(pageUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tells the page about the native lifecycle; onPause sends the matching pause script.
        binding.webView.executeJs(JsScripts.onResumeScript())
    }

    override fun onPause() {
        super.onPause()
        binding.webView.executeJs(JsScripts.onPauseScript())
    }

    override fun showLoading(
        loadingText: CharSequence?,
        showRefreshBtn: Boolean
    ) {
        // Swaps the shared loading layout for this screen's own progress bar, which onPageLoaded
        // hides again.
        loadingLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onPageError() {
        // The flag stays set until the retry action runs, so a page-loaded signal for the failed
        // load keeps the error view on screen.
        hasLoadError = true
        showError(getFormattedString(com.talvidor.core.R.string.Android_error_code_network_error)) {
            showLoading()
            hasLoadError = false
            binding.webView.reload()
        }
    }

    override fun onPageLoaded() {
        if (!hasLoadError) {
            binding.progressBar.visibility = View.GONE
            showContent()
        }
    }

    override fun onProgressChanged2(view: WebView, newProgress: Int) {
        binding.progressBar.progress = newProgress
    }

    override fun onTitleReceived(title: String?) {
    }

    override fun onTrackEvent(from: String?, action: String?, params: HashMap<String, String>?) {
        when (action) {
            "actionNativeClose" -> this.activity?.finish()
            "actionNativeGoBack" -> registerBackStackListener()
            "updateScreenerList" -> {
                // The toast shows only for a newly created screener, while RESULT_OK is set in
                // both cases.
                if (!isModify) {
                    ToastHelper.showToast(R.string.Notice_Information_Rmd_1016)
                }
                activity?.setResult(Activity.RESULT_OK)
            }
            "addToPortfolios" -> addStocksToPortfolio(params)
        }
    }

    private fun registerBackStackListener() {
        // The web history is walked back first, and the activity finishes only when the page has
        // nothing left to go back to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            activity?.finish()
        }
    }

    private fun addStocksToPortfolio(data: HashMap<String, String>?) {
        // A "data" entry is required, while onSuccess may be absent and is passed on as null. A
        // parse failure, a missing alert service or a detached fragment ends the call silently,
        // and the success script runs only from the loadAlerts callback.
        data?.takeIf {
            it.containsKey("data")
        }?.let {
            it["data"] to it["onSuccess"]
        }?.let { (dataJson, onSuccessCallback) ->
            getService(AlertService::class.java)?.let { alertService ->
                val stocks = BaseJsBridging.parseStocksAddToPortfolio(dataJson) ?: return
                val ctx = context ?: return
                alertService.loadAlerts(ctx, stocks) {
                    ToastHelper.showToast(R.string.Portfolio_Holding_Scl_1030)
                    binding.webView.executeJs(JsScripts.callbackScript(onSuccessCallback))
                }
            }
        }
    }
}
