/*
 * Shows a money-market banner for a Hong Kong account, driven by HKCashManagerViewModel. Setting
 * accountInfo starts a load, and the view model's data is observed only while the view is attached
 * to a window with a lifecycle owner. Each value goes through bindInfo. A null value hides the
 * whole view, and otherwise the isOpened state picks between the opened and unavailable groups. A
 * click opens a web page that depends on that state and reports an event, visibility changes
 * report exposure, and pull-to-refresh forces a reload.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewHkMoneyBullBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean.ProfitSummary

class HKMoneyBullView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GradientConstraintLayout(context, attrs, defStyleAttr),
    PullRefreshCallback {
    var reportPageName = "TradeAccountAssets"

    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            // Loads by secAccountId on every non-null assignment, even if it is the same account.
            // Assigning null keeps whatever summary is already shown.
            value?.also { viewModel.load(it.secAccountId) }
        }

    private val viewModel: HKCashManagerViewModel by lazy {
        // When a store owner is found, the instance comes from it, so views under the same owner
        // can share one view model. Without one, the view gets its own instance that nothing else
        // can see.
        getViewModelStoreOwner()?.let { it.getViewModel(HKCashManagerViewModel::class.java, "") { HKCashManagerViewModel() } }
            .orElse(HKCashManagerViewModel())
    }

    private val binding: ViewHkMoneyBullBinding by lazy { ViewHkMoneyBullBinding.bind(this) }

    private fun bindInfo(info: ProfitSummary?) {
        // A failed load sets null in the view model, so the banner disappears instead of showing
        // stale figures.
        visibility = if (info != null) View.VISIBLE else View.GONE
        // A missing summary counts as not opened.
        val opened = info?.isOpened().orFalse()
        binding.unavailableGroup.visibility = if (!opened) View.VISIBLE else View.GONE
        binding.availableGroup.visibility = if (opened) View.VISIBLE else View.GONE
        if (opened) {
            binding.tvValue.text = NumberUtils.formatCurrency(info?.marketValue, CurrencyUtils.USD_ID)
            binding.tvlProfit.text = NumberUtils.formatDecimal(info?.currentProfit.orElse(0), 2, true)
            binding.tvlProfit.setTextColor(com.talvidor.core.utils.toPixels(info?.currentProfit, context))
        }

        binding.ivGuide.setImageResource(choose({ R.drawable.ic_hk_moneybull_guide_light }, { R.drawable.ic_hk_moneybull_guide_dark }, { R.drawable.ic_hk_moneybull_guide_black }))
        // The listener is set again on every bind so the click handler uses the summary from the
        // latest emission.
        binding.root.setOnClickNotDoubleListener { openCashManager(info) }
    }

    private fun openCashManager(info: ProfitSummary?) {
        // An opened account goes to the cash manager page, with secAccountId and brokerId
        // formatted into the URL. Otherwise the rollout flag chooses between the introduction page
        // and the confirm page.
        val url = if ((info?.isOpened()).orFalse()) {
            String.format(WealthManagementUrl.CASH_MANAGER.toHkUrl(), accountInfo?.secAccountId, accountInfo?.brokerId)
        } else {
            val url = if (ABTestManager.getInstance().isInRollout("hk_CM_introduction_enable", 0)) {
                WealthManagementUrl.HK_CASH_MANAGER_INTRODUCTION
            } else {
                WealthManagementUrl.HK_CASH_MANAGER_CONFIRM
            }
            url.toHkUrl()
        }

        // The status bar icon colour is the opposite of the theme: "dark" icons on a light theme
        // and "light" icons otherwise.
        JumpRouter.jump(context, ActionCollection.buildWebViewUrl(WebUrlBuilder(url).withHideNav(true).withSupportTheme(true).addParam("isNotPulldown", "true")
            .addParam("statusBarIconColor", if (ThemeUtils.isLightThemeActive()) "dark" else "light").build(),
            com.talvidor.commonmodule.webview.analytics.WebViewConfig().apply { isHideNav = true; isNeedAddParams = true; supportTheme = true }))

        // The Y/N flag comes from the view model's current value rather than from the info
        // argument.
        trackEvent("click", if (viewModel.data.value!!.isOpened()) "Y" else "N", true)
    }

    /**
     * Clicks pass exposure=true and also add content_type. For example, a click on an opened
     * account reports "click" with moneybull_option=Y and content_type=moneybull_banner.
     * Visibility reports pass a null event name and no content_type.
     */
    private fun trackEvent(eventName: String?, source: String, exposure: Boolean) {
        TalvidorReportManager.reportPageWithExtra(reportPageName, eventName, ReportParams.from("moneybull_option", source).also {
            if (exposure) it.addKeyMap("content_type", "moneybull_banner")
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the view tree has no lifecycle owner, nothing is observed and the EventBus is not
        // registered, so the banner never binds data.
        findViewTreeLifecycleOwner()?.also {
            viewModel.bindLife(it)
            viewModel.data.observe(it) { info -> bindInfo(info) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Observation stops on detach, and onAttachedToWindow adds a new observer when the view is
        // attached again.
        viewModel.data.removeObservers()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this view's own visibility changes are reported, not those forwarded from its
        // ancestors.
        if (changedView == this) trackEvent(null, if (visibility == View.VISIBLE) "Y" else "N", false)
    }

    override fun pullRefresh(pageCallback: Any?) {
        viewModel.refresh()
    }
}
