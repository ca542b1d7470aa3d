/*
 * Shows a savings card for an account and keeps it in step with the view model's `data` while the
 * view is attached to a window. Each new `TickerListResponse` goes through `applyData`. When
 * `isOpen` is not true, it shows a single "unavailable" card with two seven-day rates. Otherwise
 * it shows up to two currency cards, each with market value, status text and profit or loss. Every
 * card click opens a themed web page whose URL comes from `RegionService`, and then sends a click
 * report. An exposure report is sent when the view becomes visible, and after each applied
 * response if `autoLoad` is set.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewSgMoneyBullBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.TickerListResponse
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.TickerPositionItem
import java.util.Locale

/**
 * description：sg市场 money bull
 */
class SGMoneyBullView : AppLifecycleLayout, PullRefreshCallback {

    /**
     * Created on first use: by setting `accountInfo`, attaching, or refreshing. It is built
     * through `getViewModel` with an empty key and a factory lambda.
     */
    private val viewModel: MoneyBullViewModel by lazy {
        getViewModel(MoneyBullViewModel::class.java, "") { MoneyBullViewModel() }
    }

    /**
     * Every assignment is forwarded to the view model, so the view model always holds the same
     * account as this view.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            viewModel.accountInfo = value
        }

    /**
     * Binds to this layout itself, so its children must already be inflated into it before the
     * first access.
     */
    private val binding: ViewSgMoneyBullBinding by lazy {
        ViewSgMoneyBullBinding.bind(this)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private fun applyData(moneyBull: TickerListResponse) {

        // `choose` picks one of three colour providers. Only the first one resolves a theme
        // attribute. The chosen colour is used for the background of every card below.
        val cardColor = choose(
            { com.talvidor.resource.R.attr.zx009.resolveColor() },
            { Color.parseColor("") },
            { Color.parseColor("") }
        )
        // A null `isOpen` counts as not open through `orFalse`, so a response without the flag
        // shows the unavailable card.
        binding.unavailableContainer.visibility = if (!moneyBull.isOpen.orFalse()) View.VISIBLE else View.GONE
        //未开通状态
        if (!moneyBull.isOpen.orFalse()) {
            val usd = findUsdItem(moneyBull)
            val sgd = findSgdItem(moneyBull)

            // Either item may be null. In that case `formatRate` receives a null rate for that
            // slot.
            binding.tvDesc.text = getFormattedString(
                R.string.Funds_Trd_Prf_SG_MB_1005,
                NumberUtils.formatRate(usd?.sevenInterests), NumberUtils.formatRate(sgd?.sevenInterests)
            )

            // No item is passed here, so `reportClick` uses an empty currency for both the URL and
            // the report.
            binding.unavailableContainer.setOnClickNotDoubleListener {
                reportClick()
            }

            binding.unavailableContainer.delegate.setBackgroundColor(cardColor)
            binding.unavailableContainer.delegate.updateBackground()
            // 已开通状态
        } else {
            binding.tvCardTitle.visibility = View.VISIBLE
            val usd = findUsdItem(moneyBull)

            if (usd != null) {
                binding.usdContainer.visibility = View.VISIBLE
                binding.usdContainer.delegate.setBackgroundColor(cardColor)
                binding.usdContainer.delegate.updateBackground()
                binding.tvUsdValue.text = NumberUtils.formatWithCurrency(usd.marketValue.orElse(""), CurrencyUtils.DEFAULT_CURRENCY_ID)
                binding.tvUsdState.text = usd.statusText()

                // `INVISIBLE` rather than `GONE` keeps the profit row's space in the layout
                // whether or not profit is shown.
                binding.tvUsdPL.visibility = if (usd.isOpened()) View.VISIBLE else View.INVISIBLE
                binding.ivUsdPl.visibility = if (usd.isOpened()) View.VISIBLE else View.INVISIBLE

                if (usd.isOpened()) {
                    applyProfitStyle(binding.tvUsdPL, binding.ivUsdPl, usd)
                }
            }

            val sgd = findSgdItem(moneyBull)

            if (sgd != null) {
                binding.sgdContainer.visibility = View.VISIBLE
                binding.sgdContainer.delegate.setBackgroundColor(cardColor)
                binding.sgdContainer.delegate.updateBackground()
                binding.tvSgdValue.text = NumberUtils.formatWithCurrency(sgd.marketValue.orElse(""), 213)
                binding.tvSgdState.text = sgd.statusText()

                binding.tvSgdPL.visibility = if (sgd.isOpened()) View.VISIBLE else View.INVISIBLE
                binding.ivSgdPl.visibility = if (sgd.isOpened()) View.VISIBLE else View.INVISIBLE

                if (sgd.isOpened()) {
                    applyProfitStyle(binding.tvSgdPL, binding.ivSgdPl, sgd)
                }
            }

            // The listeners look the item up again in the same response when clicked. If there is
            // no match, a null item goes to `reportClick`.
            binding.usdContainer.setOnClickNotDoubleListener {
                reportClick(findUsdItem(moneyBull))
            }
            binding.sgdContainer.setOnClickNotDoubleListener {
                reportClick(findSgdItem(moneyBull))
            }
        }

        // Exposure is also reported from `onVisibilityChanged`. Here it is only sent when the view
        // model's `autoLoad` is set.
        if (viewModel.autoLoad){
            reportExpose()
        }
    }

    private fun findUsdItem(moneyBull: TickerListResponse): TickerPositionItem? {
        // `find` returns the first item whose currency matches, ignoring case. It returns null
        // when `tickerList` is null or nothing matches.
        return moneyBull.tickerList?.find { it.currency.equals("", true) }
    }

    private fun findSgdItem(moneyBull: TickerListResponse): TickerPositionItem? {
        return moneyBull.tickerList?.find { it.currency.equals("", true) }
    }

    private fun TickerPositionItem.statusText(): String {
        // `PAUSED` and `EXPIRE` share one label. Any other status, including null, gives empty
        // text.
        return when (status) {
            "PAUSED",
            "EXPIRE" -> getFormattedString(R.string.Funds_Trd_Prf_SG_MB_1010)

            "OPEN" -> getFormattedString(R.string.Funds_Trd_Prf_SG_MB_1014)
            "CLOSING" -> getFormattedString(R.string.Funds_Trd_Prf_SG_MB_1013)
            "CLOSED" -> getFormattedString(R.string.Funds_Trd_Prf_SG_MB_1011)
            else -> ""
        }
    }

    /**
     * 应用盈亏样式
     */
    private fun applyProfitStyle(tvPl: TextView, ivPl: IconFontTextView, item: TickerPositionItem) {

        // The colour comes from the raw profit string. The arrow is only recoloured and rotated
        // when that string parses as a double.
        val colorProfit = ColorUtils.getChangeColor(context, item.profit)

        item.profit?.toDoubleOrNull()?.let { profitValue ->
            ivPl.setTextColor(colorProfit)
            ivPl.visibility = View.VISIBLE
            // For example, a profit of "-3.5" turns the arrow 180 degrees, while "0" or "2.1"
            // leaves it at 0.
            if (profitValue < 0) {
                ivPl.rotation = 180f
            } else {
                ivPl.rotation = 0f
            }
        }

        tvPl.setTextColor(colorProfit)
        // Here the currency id comes from the item's own currency. The market values above use
        // fixed ids instead.
        tvPl.text = NumberUtils.formatWithCurrency(item.profit, CurrencyUtils.getCurrencyId(item.currency))
    }

    /**
     * 跳转到 money bull h5 详情页
     */
    private fun reportClick(item: TickerPositionItem? = null) {
        // If the service is missing or returns no URL, no page opens, but the click is still
        // reported below.
        val service = getService<RegionService>()

        // When no item is given, the currency argument is an empty string.
        val url = service?.formatMessage("MONEY_BUL", item?.currency ?: "")

        if (url != null) {
            // The status bar icon parameter is "dark" under a light theme and "light" otherwise.
            // Navigation is hidden both in the URL and in the `WebViewConfig`.
            JumpRouter.jump(
                context,
                ActionCollection.webViewUrl(
                    WebUrlBuilder(url).withHideNav(true).withSupportTheme(true)
                        .addParam("isNotPulldown", "true")
                        .addParam("statusBarIconColor", if (ThemeUtils.isLightThemeActive()) "dark" else "light").build(),
                    WebViewConfig().apply {
                        isHideNav = true
                        isNeedAddParams = true
                        supportTheme = true
                    }
                )
            )
        }

        // The report carries the account status, the lowercased currency, and the `statusKey` of
        // the item's status. The currency and status key are empty when there is no item.
        val reportParams = ReportParams.from("status", accountStatus()).apply {
            addKeyMap("currency", item?.currency?.lowercase(Locale.getDefault()) ?: "")
            addKeyMap("currency_status", item?.status.statusKey())
        }
        TalvidorReportManager.reportPageWithExtra("accountAsset_moneyBull", "click", reportParams)
    }

    private fun accountStatus(): String {
        // Reads the current value of `data`. A missing value or a missing flag both give "unopen".
        return if ((viewModel.data.value)?.isOpen.orFalse()) "open" else "unopen"
    }

    private fun String?.statusKey(): String {
        // Unlike `statusText`, `EXPIRE` is not grouped with `PAUSED` here and falls through to an
        // empty key.
        return when (this) {
            "PAUSED" -> "pause"
            "OPEN" -> "open"
            "CLOSING" -> "closing"
            "CLOSED" -> "close"
            else -> ""
        }
    }

    /**
     * 上报曝光事件
     */
    private fun reportExpose() {
        // No exposure is reported until the first response has arrived.
        viewModel.data.value ?: return
        val reportParams = ReportParams.from("status", accountStatus())
        TalvidorReportManager.reportPageWithExtra("accountAsset_moneyBull", null, reportParams)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view model is bound to this view's lifecycle before `data` is observed with this
        // view as the owner.
        viewModel.bindLife(this)

        viewModel.data.observe(this) {
            applyData(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the `observe` in `onAttachedToWindow`, so that each new attach registers its
        // observer again.
        viewModel.data.removeObservers()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only changes to this view's own visibility trigger a report. Changes on ancestors are
        // ignored.
        if (changedView == this && visibility == View.VISIBLE) {
            reportExpose()
        }
    }

    override fun pullRefresh(data: Any?) {
        // The pulled data is ignored. The view model reloads on its own, and the result arrives
        // through the `data` observer.
        viewModel.refreshData()
    }

    companion object {
        fun isMoneyBullVisible(accountInfo: AccountInfo?): Boolean {
            // The non-short-circuit `and` evaluates all three checks on every call. The result is
            // true only for a Singapore broker account that is not a cash account and has the
            // feature enabled.
            return TradeHelper.isSingaporeBroker(accountInfo) and !TradeHelper.isCashAccount(accountInfo) and UserFeatures.getInstance().isSgCashManagementEnabled()
        }
    }
}
