/*
 * Shows a card with one row per currency, filled from the cash list held by a view model. On
 * attach, the view binds the view model to the view tree's lifecycle owner and observes its data.
 * Each emission rebuilds both rows and, when the view model is enabled, reports an exposure event.
 * Setting accountInfo starts a load for that account, and pull-to-refresh asks the view model to
 * reload. Tapping a row opens a web page for that currency, reports a click, and stores the row's
 * timestamp in a preference store, which controls the update label on later rebinds.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import android.content.Context
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.ui.spans.FontSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewAuMoneyBullBinding
import com.talvidor.library.trade.databinding.ViewAuMoneyBullItemBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.au.remote.bean.CashInfo
import kotlinx.coroutines.runBlocking

/**
 * MoneyBull 卡片（USD / AUD）
 */
class AUMoneyBullView : GradientConstraintLayout, PullRefreshCallback {

    //data
    private val viewModel by lazy {
        // Resolved on first use, keyed by an empty tag on whatever store owner is found then; if
        // none is found, a standalone AUCashManagerViewModel is built instead.
        getViewModelStoreOwner()?.getViewModel(AUCashManagerViewModel::class.java, "") { AUCashManagerViewModel() }
            .orElse(AUCashManagerViewModel())
    }
    /**
     * Every non-null assignment calls loadData, even for the same account; assigning null keeps
     * the old data and loads nothing. buildCacheKey and openCashManager also read this value.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            value?.apply { viewModel.loadData(secAccountId) }
        }
    /**
     * Name of the preference store that keeps one timestamp per account and currency, under keys
     * from buildCacheKey.
     */
    private val cacheSpName = "Au.profile.cache.sp.name"

    //stat
    private val statPageName = "TradeAccountAssets8.0"

    //binding
    private val binding by lazy { ViewAuMoneyBullBinding.bind(this) }

    /**
     * Runs on each data emission; both lookups return null until the view model has data, which
     * hides both rows.
     */
    private fun refreshCards() {
        //USD & AUD 各一个卡片
        val usdAssets = findUsdAssets()
        val audAssets = findAudAssets()

        //均未入金时展示标题
        binding.tvCardTitle.isVisible = !usdAssets?.haveDeposit.orFalse() && !audAssets?.haveDeposit.orFalse()

        //USD & AUD 卡片
        bindCurrencyItem(binding.usdContainer, usdAssets)
        // Row visibility, texts and click handling for each currency are set independently, so one
        // row can show while the other stays gone.
        bindCurrencyItem(binding.audContainer, audAssets)

        //埋点
        if (viewModel.enabled) {
            // Exposure is reported on every refresh while enabled, in addition to the report made
            // when the view becomes visible.
            trackExposure()
        }
    }

    /**
     * Hides the row unless isOpened is true; the icon and click listener are still set on a hidden
     * row. An opened row shows the rate description before any deposit and the interest line after
     * one.
     */
    private fun bindCurrencyItem(binding: ViewAuMoneyBullItemBinding, cashInfo: CashInfo?) {
        val isOpened = cashInfo?.isOpened().orFalse()
        binding.root.isGone = !isOpened
        getCurrencyIcon(cashInfo)?.let { binding.ivCurrencyIcon.setImageResource(it) }
        if (isOpened) {
            val haveDeposit = cashInfo?.haveDeposit.orFalse()
            binding.tvCurrencyDesc.isGone = haveDeposit
            // Reads the visibility set on the line above, so the two lines must stay in this
            // order; exactly one of description and interest text ends up shown.
            binding.tvCurrencyProfile.isGone = binding.tvCurrencyDesc.isVisible
            val currency = cashInfo?.currency.orEmpty()
            if (haveDeposit) {
                binding.tvCurrencyName.text = context.getString(R.string.Funds_Trd_Prf_AU_MB_1005, currency)
                binding.tvCurrencyProfile.text = buildInterestText(cashInfo?.yesterdayInterest)
            } else {
                binding.tvCurrencyName.text = context.getString(R.string.Funds_Trd_Prf_AU_MB_1002, currency)
                binding.tvCurrencyDesc.text = buildRateText(cashInfo?.rate)
            }

            //首次加载时展示小红点提示，USD AUD 点击不互相影响
            binding.tvUpdateLabel.isVisible = isCacheStale(cashInfo)
        }
        // Hiding the label here covers the current binding only; the timestamp saved by
        // openCashManager keeps it hidden when the row is bound again.
        binding.root.setOnClickNotDoubleListener {
            openCashManager(cashInfo)
            binding.tvUpdateLabel.isVisible = false
        }
    }

    //本地记录的时间与接口时间不是同一天时展示更新标签
    private fun isCacheStale(cashInfo: CashInfo?): Boolean {
        // Returns false whenever isUpdated is not set. Otherwise it returns true when nothing is
        // stored (0) or the server timestamp is null; for example, a stored time from yesterday
        // against today's timestamp returns true.
        val isUpdated = cashInfo?.isUpdated.orFalse()
        if (!isUpdated) return false
        val cacheKey = buildCacheKey(cashInfo)
        // runBlocking holds the calling thread, here the one binding the row, until the store read
        // finishes.
        val lastUpdateTimestamp = runBlocking { loadConfigValue(cacheKey, 0L, cacheSpName) }
        val updateTimestamp = cashInfo?.timestamp
        if (lastUpdateTimestamp == 0L || updateTimestamp == null) return true
        return !DateUtils2.isSameDay(
            lastUpdateTimestamp,
            updateTimestamp.orElse(0L)
        )
    }

    /**
     * Falls back to defaultValue both when the store returns null and when the read throws.
     */
    private suspend fun loadConfigValue(key: String, defaultValue: Long, configName: String): Long =
        try {
            PreferenceStoreRegistry.getStore(configName)
                .get(key, Long::class.java, defaultValue) { } ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }

    /**
     * A null timestamp is saved as 0, and isCacheStale treats 0 as never stored, so the label
     * shows again on the next bind if isUpdated is set.
     */
    private fun saveCacheTimestamp(cashInfo: CashInfo?) {
        cashInfo?.let { info ->
            val key = buildCacheKey(info)
            put(key, info.timestamp.orElse(0L), cacheSpName)
        }
    }

    /**
     * For account 123 and currency AUD the key is "123.AUD"; with no account info the prefix
     * becomes 0.
     */
    private fun buildCacheKey(cashInfo: CashInfo?) =
        "${accountInfo?.secAccountId.orElse(0L)}.${cashInfo?.currency.orEmpty()}"

    private fun getCurrencyIcon(cashInfo: CashInfo?): Int? = when (cashInfo?.currency) {
        "" -> R.drawable.ic_meiguo
        "" -> R.drawable.ic_australia
        else -> null
    }

    //昨日收益文案
    private fun buildInterestText(interest: String?): CharSequence {
        // Formats to two decimals, places the value in the template, then styles only the first
        // place where that exact text appears. If the formatted value is missing from the result,
        // the text is returned without styling.
        val value = NumberUtils.formatDecimal(interest.orElse(""), true, 2)
        val text = context.getString(R.string.Funds_Trd_Prf_AU_MB_1052, value)
        val spannable = text.toSpannable()
        val value0 = spannable.toString().indexOf(value, 0, false)
        if (value0 > -1) {
            val color = ColorUtils.getChangeColor(context, interest)
            val typeface = FontUtils.getSemiBoldTypeface(context)
            val spans = listOf<CharacterStyle>(
                ForegroundColorSpan(color), //色值
                RelativeSizeSpan(1.25f),  //大小
                FontSpan(typeface = typeface), //字体
            )
            spans.forEach {
                // INCLUSIVE_EXCLUSIVE means characters inserted at the start of the range take the
                // styles, but characters added at its end do not.
                spannable.setSpan(it, value0, value0 + value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    //未入金时展示利率文案
    private fun buildRateText(rate: String?): CharSequence {
        // Same steps as buildInterestText, but with a percent value and no size change.
        val value = NumberUtils.formatPercent(rate, 2)
        val text = context.getString(R.string.Funds_Trd_Prf_AU_MB_1003, value)
        val spannable = text.toSpannable()
        val value0 = spannable.toString().indexOf(value, 0, false)
        if (value0 > -1) {
            val color = ColorUtils.getChangeColor(context, rate)
            val typeface = FontUtils.getSemiBoldTypeface(context)
            val spans = listOf<CharacterStyle>(
                ForegroundColorSpan(color), //色值
                FontSpan(typeface = typeface), //字体
            )
            spans.forEach {
                spannable.setSpan(it, value0, value0 + value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    /**
     * Returns the first entry whose currency matches case-insensitively, or null while no data has
     * loaded.
     */
    private fun findUsdAssets(): CashInfo? = viewModel.data.value?.find { "".equals(it.currency, true) }
    private fun findAudAssets(): CashInfo? = viewModel.data.value?.find { "".equals(it.currency, true) }

    private fun openCashManager(cashInfo: CashInfo?) {
        var webUrl =
            WealthManagementUrl.AU_CASH_MANAGER.toAUUrl().format(cashInfo?.currency.orEmpty(), accountInfo?.secAccountId)
        webUrl = WebUrlBuilder(webUrl)
            .withHideNav(true)
            .withSupportTheme(true)
            .addParam("isNotPulldown", "true") //禁止下拉
            .addParam("statusBarIconColor", if (ThemeUtils.isLightThemeActive()) "dark" else "light")   //按当前主题设置状态栏图标颜色
            .build().orEmpty()

        val config = WebViewConfig().apply {
            isHideNav = true
            isNeedAddParams = true
            supportTheme = true
        }
        JumpRouter.jump(context, ActionCollection.buildWebViewAction(webUrl, config))
        reportClick(buildReportParams().addKeyMap("content_type", if (cashInfo == findUsdAssets()) "" else ""))
        // Saved after the jump so that later rebinds compare against this timestamp.
        saveCacheTimestamp(cashInfo)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * The observer is registered only when a lifecycle owner is found, so a view attached outside
     * a lifecycle never refreshes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { owner ->
            viewModel.bindLife(owner)
            viewModel.data.observe(owner) { refreshCards() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.data.removeObservers()
    }

    override fun pullRefresh(obj: Any?) {
        viewModel.refresh()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes, so only this view itself
        // becoming visible triggers a report.
        if (changedView == this && visibility == VISIBLE) {
            trackExposure()
        }
    }

    /**
     * Reports only once data has loaded; before that it does nothing and returns null.
     */
    private fun trackExposure() = viewModel.data.value?.let {
        reportExp(buildReportParams())
    }


    /**
     * Shared by exposure and click events; clicks add content_type on top of these keys.
     */
    private fun buildReportParams(): ReportParams = ReportParams.builder()
        .addKeyMap("card", "moneybull")
        .addKeyMap("USD_deposit_status", if (findUsdAssets()?.haveDeposit.orFalse()) "" else "")
        .addKeyMap("AUD_deposit_status", if (!findAudAssets()?.haveDeposit.orFalse()) "" else "")

    private fun reportExp(params: ReportParams) =
        TalvidorReportManager.reportPageWithExtra(statPageName, "exp", params)

    private fun reportClick(params: ReportParams) =
        TalvidorReportManager.reportPageWithExtra(statPageName, "click", params)
}
