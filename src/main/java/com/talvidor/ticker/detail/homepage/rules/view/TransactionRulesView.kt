/*
 * A fund detail card lists a ticker's buy steps and offers two links: a risk warning and the full
 * trading rules. Assigning tickerId runs a region and trade-session check. Only if the card ends
 * up visible does it start observing the ticker's TransactionRulesViewModel. Each rules update
 * refills the step view, checks visibility again and passes the minimum initial investment amount
 * to the handicap view model. The two link clicks build URLs for the current region and open them
 * through JumpRouter.
 */
package com.talvidor.ticker.detail.homepage.rules.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.PdfDocUrl
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.ticker.common.base.TickerViewModels
import com.talvidor.ticker.common.data.getRealtime
import com.talvidor.ticker.databinding.ViewFundTransactionRulesBinding
import com.talvidor.ticker.detail.homepage.header.handicap.viewmodel.TickerHandicapViewModel
import com.talvidor.ticker.detail.homepage.rules.viewmodel.TransactionRulesViewModel

/**
 * 交易规则提醒
 */
class TransactionRulesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppLifecycleLayout(context, attrs) {

    /**
     * The layout is inflated with this view as its parent, so it is attached on first access,
     * which at the latest happens when onFinishInflate sets up the click listeners.
     */
    private val viewBinding: ViewFundTransactionRulesBinding by lazy {
        ViewFundTransactionRulesBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Every assignment runs the visibility check again, and rules are observed only when that
     * check leaves the card visible.
     */
    var tickerId: String? = null
        set(value) {
            field = value
            if (bindFragmentLifecycleOwner()) {
                observeRules()
            }
        }

    /**
     * The view model is looked up again on each access and is keyed by tickerId, with "" used
     * while tickerId is null.
     */
    private val viewModel: TransactionRulesViewModel
        get() = TickerViewModels.getViewModel(
            this,
            tickerId ?: "",
            TransactionRulesViewModel::class.java
        )

    /**
     * Sets the visibility and returns whether it is VISIBLE. A throw from the region checks counts
     * as unsupported, and a missing TradeService counts as an inactive session through orFalse.
     */
    private fun bindFragmentLifecycleOwner(): Boolean {
        val isSupportTrade = try {
            BaseApplication.instance.isGlobalRegion || BaseApplication.instance.isSgRegion || BaseApplication.instance.isHkRegion
        } catch (e: Throwable) {
            false
        } && getService(TradeService::class.java)?.isTradeSessionActive.orFalse()
        visibility = if (isSupportTrade) VISIBLE else GONE
        return visibility == VISIBLE
    }

    private fun observeRules() {
        viewModel.rulesData.observe(this) {
            // Null data becomes an empty list, which clears the steps.
            viewBinding.stepView.stepItems = it?.buyContents.orEmpty().toList()
            this.visibility =
                if (bindFragmentLifecycleOwner() && it?.buyContents.orEmpty().isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Null data leaves the handicap text as it was.
            if (it != null) {
                TickerViewModels.getViewModel(this, tickerId?:"", TickerHandicapViewModel::class.java).setMutableHandicapText(it.minInitInvestAmt)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewBinding.llFundTransactionRulesNote.setOnClickNotDoubleListener {
            // Singapore is tested first, through RegionManager, so it wins over the Hong Kong
            // flag. Hong Kong picks a PDF by device language: Simplified Chinese, then Traditional
            // Chinese, and English otherwise. Every other region gets the default risk-warning
            // page.
            var url = if(RegionManager.getInstance().isSgRegion()) WealthManagementUrl.FUND_RISK_WARN.toSgUrl() else if (BaseApplication.instance.isHkRegion) {
                if (DeviceUtils.isSimplifiedChinese()) PdfDocUrl.FUND_DISCLAIMER_AGREEMENT_ZH.toUrl(false) else if(DeviceUtils.isTraditionalChinese()) PdfDocUrl.FUND_DISCLAIMER_AGREEMENT_ZH_TW.toUrl(false) else  PdfDocUrl.FUND_DISCLAIMER_AGREEMENT_EN.toUrl(false)
            } else WealthManagementUrl.FUND_RISK_WARN.toUrl()
            JumpRouter.jump(
                context,
                ActionCollection.getWebViewAction(url, "")
            )
        }

        viewBinding.llRulesNext.setOnClickNotDoubleListener {
            // The tickerId is formatted into a URL template for the current region. The region
            // order is the same as for the risk link.
            var url = if(RegionManager.getInstance().isSgRegion()) WealthManagementUrl.FUND_TRADE_RULE.toSgUrl().format(tickerId)
            else if (BaseApplication.instance.isHkRegion) WealthManagementUrl.FUND_TRADE_RULE.toHkUrl().format(tickerId)
            else WealthManagementUrl.FUND_TRADE_RULE.toUrl().format(tickerId)
            // The symbol parameter is added only when realtime data exists for this ticker.
            getRealtime(context, tickerId ?: "")?.let {
                url = WebViewUrlUtils.appendParam(url, "symbol", it.symbol)
            }
            // Only this page is opened with theme support enabled.
            JumpRouter.jump(context, ActionCollection.getWebViewActionWithConfig(url, WebViewConfig().apply {
                this.supportTheme = true
            }))
        }
    }
}
