/*
 * Shows a dismissible deposit-and-trade banner that appears only when `bind` gets hint data with
 * `displayFlag` set and enough days have passed since it was last closed for the current account
 * and page key. `bind` stores the page key, fills the title and button text by putting `boldTitle`
 * in place of the `{$}` placeholder, wires the click and reports an exposure event chosen by that
 * key. A click opens a help web page with `brokerId` added to the query and reports a click event.
 * `dismiss` writes the close time under the account-plus-key preference, which `isReminderDue`
 * reads back, then hides the view and notifies the close callback.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.CloseCallback
import com.talvidor.commonmodule.views.CloseCallbackOwner
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint
import com.talvidor.library.trade.databinding.DepositTradeGuideBinding
import com.talvidor.resource.R

class DepositTradeGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GradientConstraintLayout(context, attrs),CloseCallbackOwner {

    companion object {

    }

    /**
     * Inflated lazily but attached to this view, and first touched in `init`, so the layout is
     * inflated at construction.
     */
    private val binding by lazy {
        DepositTradeGuideBinding.inflate(LayoutInflater.from(context), this)
    }

    private var closeCallback: CloseCallback? = null

    /**
     * Chooses both the report event names and the storage key suffix; only the three
     * `DepositTradeGuideView1x/2x/3x` values map to events, while any other value still gets its
     * own storage key.
     */
    private var pageKey = "DepositTradeGuideView1x"

    init {
        binding.closeView.setOnClickListener { onCloseClick() }

        binding.icon.setImageResourceOrFallback(R.drawable.deposit_trade_light, R.drawable.deposit_trade_dark, R.drawable.deposit_trade_dark)

        // Checked only once, at construction, so a later theme switch does not change the button
        // background.
        if (ThemeUtils.isDarkThemeActive()) {
            binding.button.setBackgroundResource(R.drawable.deposit_button_dark)
        } else {
            binding.button.setBackgroundResource(R.drawable.deposit_button_light)
        }
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * A null `brokerId` makes the click do nothing: no navigation and no click report.
     */
    private fun onBannerClick(brokerId: Int?) {
        if (brokerId != null) {
            val config = WebViewConfig().apply {
                isHideNav = true
                supportTheme = true
            }

            val url = HelpFaqUrl.DEPOSIT_GUIDE_START_TRADE.toUrl()
            // Shadows the view's `context` with the activity found from it, which may be null.
            val context: Context? = ContextUtils.getActivity(context)
            // A URL with no `?` gets `?brokerId=5` added, and one that already has a query gets
            // `&brokerId=5`.
            val mUrl = "$url${if (url.contains("?")) "&" else "?"}brokerId=${brokerId}"
            JumpRouter.jump(
                context,
                ActionCollection.buildWebViewAction(mUrl, config)
            )

            // Unrecognised page keys still navigate but send no click report.
            if(pageKey == "DepositTradeGuideView1x"){
                TalvidorReportManager.reportPageWithExtra("asset_deposit_trade_banner","click",null)
            }else if(pageKey == "DepositTradeGuideView2x"){
                TalvidorReportManager.reportPageWithExtra("depositDetail_deposit_trade_banner","click",null)
            }else if(pageKey == "DepositTradeGuideView3x"){
                TalvidorReportManager.reportPageWithExtra("Menu_papertrading_tradeGuideBanner","click",null)
            }

        }
    }

    fun bind(depositTradeGuideData: RecurringHint, key:String, brokerId: Int?){
        // Set first so that `isReminderDue`, the click handler and the reports below all use the
        // new key.
        this.pageKey = key
        if (depositTradeGuideData.displayFlag && isReminderDue(depositTradeGuideData.invalidDate)) {
            visibility = VISIBLE

            // For example, `mainTitle` "Deposit {$} today" with `boldTitle` "$100" gives "Deposit
            // $100 today"; `replace` swaps every occurrence, and the result is set as plain text.
            if (depositTradeGuideData.mainTitle.contains("{$}")) {
                val mainTitle = depositTradeGuideData.mainTitle.replace("{$}", depositTradeGuideData.boldTitle)
                binding.textView1.text = mainTitle
            } else {
                binding.textView1.text = depositTradeGuideData.mainTitle
            }

            if (depositTradeGuideData.buttonTitle.contains("{$}")) {
                val subTitle = depositTradeGuideData.buttonTitle.replace("{$}", depositTradeGuideData.boldTitle)
                binding.button.text = subTitle
            } else {
                binding.button.text = depositTradeGuideData.buttonTitle
            }

            // Replaced on each bind, so a click uses the `brokerId` from the latest `bind`.
            setOnClickListener {
                onBannerClick(brokerId)
            }

            // Fires on every bind that shows the banner, so binding again reports the exposure
            // again.
            if (this.pageKey == "DepositTradeGuideView1x") {
                TalvidorReportManager.reportPageWithExtra("asset_deposit_trade_banner", null, null)
            } else if (this.pageKey == "DepositTradeGuideView2x") {
                TalvidorReportManager.reportPageWithExtra(
                    "depositDetail_deposit_trade_banner",
                    null,
                    null
                )
            } else if (this.pageKey == "DepositTradeGuideView3x") {
                TalvidorReportManager.reportPageWithExtra(
                    "Menu_papertrading_tradeGuideBanner",
                    null,
                    null
                )
            }
        }else{
            visibility = GONE
        }
    }

    // Shown again once `days` have passed since the banner was last closed
    private fun isReminderDue(days: Int): Boolean {
        // Reads the timestamp that `dismiss` stored under the same account-plus-key name in the
        // `DepositTradeGuide` store, defaulting to 0 if none was saved.
        val lastTime = getKey().get(0L, "DepositTradeGuide")
        // `24L` makes the product a Long, so large day counts cannot overflow Int; with days=7 and
        // a close at time T, the banner returns once now ≥ T + 604,800,000 ms, and zero or
        // negative days make it due at once.
        return lastTime == null || lastTime == 0L || lastTime + days * 24L * 60 * 60 * 1000 <= System.currentTimeMillis()
    }

    /**
     * Prefixing the current account UUID keeps a separate close time for each account and page
     * placement.
     */
    fun getKey(): String {
        return AccountUtils.getCurrentUuid() + pageKey
    }

    fun dismiss() {
        // Saving before hiding lets the next `bind` for this account and key see the close time.
        put(getKey(), System.currentTimeMillis(), "DepositTradeGuide")
        visibility = GONE
        closeCallback?.onClose()
    }

    override fun setCloseCallback(closeCallback: CloseCallback) {
        this.closeCallback = closeCallback
    }
}
