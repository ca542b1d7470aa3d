/*
 * Shows a web page for creating or modifying a buy or sell order for a fund, and carries out the
 * actions that page asks for. onViewCreated picks one of four URL templates from the buy and
 * modify flags, fills in the ticker, order and account values, appends a source-page parameter and
 * loads the result. The page then calls back through onTrackEvent to fetch ticker and account
 * data, go back, report a submitted order or close. The reloading flag is shared by onPageError,
 * onPageLoaded and closePage, and is true only while the error view is showing.
 */
package com.talvidor.library.broker.talvidor.fund.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutUsFundPlaceOrderBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import org.json.JSONObject

class UsFundPlaceOrderFragment : AppBaseFragment<LayoutUsFundPlaceOrderBinding, EmptyViewModel>(),
    WebViewCallback2 {

    /**
     * These fields are read in onViewCreated, so they must be set before the view is created.
     */
    var brokerId: Int = 8

    var ticker: TickerBase? = null

    var buy: Boolean = true

    var modify: Boolean = true

    var modifyOrderId: String? = null

    var quantity: String? = null

    /**
     * 网页加载出错，重新加载网页
     */
    private var reloading = false

    /**
     * The retry callback clears reloading before it reloads, so a load that finishes after a retry
     * still runs the page-loaded script.
     */
    override fun onPageError() {
        reloading = true
        showError {
            showLoading()
            reloading = false
            binding.webView.reload()
        }
    }

    override fun isTitleBarVisible(): Boolean = true

    override fun onPageLoaded() {
        binding.progressBar.visibility = View.GONE
        showContent()
        // The page-loaded script is skipped only when the load ends while the error view is still
        // up; the flag is cleared either way.
        if (!reloading) {
            binding.webView.executeJs(JsScripts.pageLoadedJs())
        }
        reloading = false
    }

    override fun onTitleReceived(title: String?) {
    }

    override fun onProgressChanged2(view: WebView, progress: Int) {
        binding.progressBar.progress = progress
    }

    /**
     * The category is ignored, and any action not listed here does nothing.
     */
    override fun onTrackEvent(category: String?, action: String?, params: HashMap<String, String>?) {
        when (action) {
            "getBuyRedeemData" -> {
                // The page names its own callback in "callback", and the ticker and account JSON
                // from registerBackStackListener is passed back to that callback.
                val callId = params?.get("callback")
                binding.webView.executeJs(JsScripts.callbackJs(callId, registerBackStackListener()))
            }
            "actionNativeGoBack" -> {
                goBackOrExit()
            }
            "fundOrderSubmitSuccess" -> {
                // The "data" parameter is read as a JSON object with orderId and secAccountId.
                val paramsStr = orElse(params?.get("data"), "")
                val json = JSONObject(paramsStr)
                val orderId = json.optString("orderId")
                val secAccountId = json.optString("secAccountId")
                // A secAccountId that is not a number is looked up as 0; if no account is found,
                // the details page gets broker id -1.
                val secAccount = TradeAccountDataManager.getInstance().getAccountBySecId(orElse(secAccountId.toLongOrNull(), 0L))
                // The details page opens only when there is a non-blank order id, but the page is
                // closed in both cases.
                if (!orderId.isNullOrBlank()) {
                    val intent = FundOrderDetailsActivityLauncher.getIntentFrom(
                            context,
                            secAccount?.brokerId ?: -1,
                            orderId
                    )
                    // With SINGLE_TOP, a details activity already at the top of the task is reused
                    // and not stacked again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activity?.startActivity(intent)
                }
                closePage()
            }
            "actionNativeClose" -> {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBar.visibility = View.GONE
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.background.setAlpha(0)
        binding.webView.setWebViewCallback(this)
        // The account may be null; Singapore broker ids switch every template to its SG variant.
        val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
        val isSingaporeBrokerid = TradeHelper.isSingaporeBrokerId(brokerId)
        // Modify templates take tickerId, modifyOrderId, secAccountId and quantity in that order,
        // while create templates take only tickerId and secAccountId; for example, buy=true with
        // modify=false formats FUND_CREATE_BUY with two arguments.
        val url = if (buy) {
            if (modify) {
                String.format(toUrl(WealthManagementUrl.FUND_MODIFY_BUY,isSingaporeBrokerid), ticker?.tickerId, modifyOrderId, account?.secAccountId, quantity)
            } else {
                String.format(toUrl(WealthManagementUrl.FUND_CREATE_BUY,isSingaporeBrokerid), ticker?.tickerId, account?.secAccountId)
            }
        } else {
            if (modify) {
                String.format(toUrl(WealthManagementUrl.FUND_MODIFY_SELL,isSingaporeBrokerid), ticker?.tickerId, modifyOrderId, account?.secAccountId, quantity)
            } else {
                String.format(toUrl(WealthManagementUrl.FUND_CREATE_SELL,isSingaporeBrokerid), ticker?.tickerId, account?.secAccountId)
            }
        }
        // The source page is the last page name, or empty if there is none.
        val sourcePage = SuperBaseActivity.lastPageName.orEmpty()
        val appendParam = WebViewUrlUtils.appendParam(url, "sourcePage", sourcePage)
        WebViewUrlUtils.appendCommonParams(appendParam)
        binding.webView.loadUrl(appendParam)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.executeJs(JsScripts.resumeJs())
    }

    override fun onPause() {
        super.onPause()
        binding.webView.executeJs(JsScripts.pauseJs())
    }

    /**
     * Returns toSgUrl() for Singapore brokers and toUrl() otherwise.
     */
    private fun toUrl(url: WealthManagementUrl, isSingaporeBrokerid: Boolean): String {
        return if (isSingaporeBrokerid) {
            url.toSgUrl()
        } else {
            url.toUrl()
        }
    }

    /**
     * Steps back through the page's own history first, and finishes with RESULT_OK only when there
     * is no history left.
     */
    private fun goBackOrExit() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * While the error view is up, the activity is finished directly; otherwise the page is asked
     * to close itself, through closeWebview if it defines that function and through
     * Talvidor.NativeClose if it does not.
     */
    private fun closePage() {
        if (reloading) {
            activity?.finish()
        } else {
            binding.webView.executeJs("javascript:typeof closeWebview == 'function' ? closeWebview() : Talvidor.NativeClose()")
        }
    }

    /**
     * 组装H5所需的标的和可用基金账户数据
     */
    private fun registerBackStackListener(): String {
        // Linked maps keep the keys in insertion order in the JSON: ticker first, then
        // accountList.
        val dataMap = linkedMapOf<String, Any?>("ticker" to ticker)
        val accounts = arrayListOf<Map<String, Any?>>()
        TradeAccountDataManager.getInstance().activeBrokerList.forEach {
            // An active broker is listed only if isOpenFund() is true and TradeHelper.isBroker9 is
            // false.
            if (it.isOpenFund() && !TradeHelper.isBroker9(it)) {
                val map = linkedMapOf<String, Any?>().apply {
                    put("brokerId", it.brokerId)
                    put("secAccountId", it.secAccountId)
                    put("brokerName", it.brokerName)
                    // Cash accounts get string JY_ZHZB_SY_1142 as their type name; all other
                    // accounts get JY_ZHZB_SY_1141.
                    put("accountTypeName", if (TradeHelper.isCashAccount(it)) getString(R.string.JY_ZHZB_SY_1142) else getString(R.string.JY_ZHZB_SY_1141))
                    put("brokerAccountId", it.brokerAccountId)
                    put("rzone", it.rzone)
                }
                accounts.add(map)
            }
        }
        dataMap["accountList"] = accounts
        return dataMap.toJson2()
    }

}
