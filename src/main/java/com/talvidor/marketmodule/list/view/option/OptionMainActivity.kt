/*
 * Drives the options landing screen: two market index cards, a top-options block, a permission
 * hint, education lessons, an alert banner and tool shortcuts. onCreate fills regionId before
 * calling super.onCreate, and createViewModel reads it, so that order must hold for the view model
 * to get the region. observePageState binds each view model LiveData to its views and ties ticker
 * subscription and auto refresh to resume and pause. afterContentSet installs the banner and the
 * click handlers. regionId is shared by view model creation, the market-time text and the index
 * "more" links.
 */
package com.talvidor.marketmodule.list.view.option

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.bean.HkWarrantChecker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.databinding.ActivityOptionMainBinding
import com.talvidor.ticker.common.TickerStatusUtils
import java.util.TimeZone

class OptionMainActivity : AppBaseActivity<ActivityOptionMainBinding, OptionMainViewModel>() {

    /**
     * Resolved once in onCreate from the intent extra, else the logged-in session's region, else
     * an empty string. The literal text "null" is replaced by "6". Readable from outside, but only
     * this class assigns it.
     */
    var regionId: String? = null
        private set

    /**
     * Static entry points that forward to the private instance helpers, so callers holding an
     * activity reference can format a status line or colour a card.
     */
    companion object {
        @JvmStatic
        fun formatTickerStatus(activity: OptionMainActivity, tickerQuote: TickerQuote?): String {
            return activity.buildTickerStatus(tickerQuote)
        }

        @JvmStatic
        fun applyChangeColor(
            activity: OptionMainActivity,
            layout: GradientConstraintLayout,
            textView: TalvidorTextView,
            change: Double
        ) {
            activity.applyChangeColorStyle(layout, textView, change)
        }
    }

    override fun getInitialViewModel(): OptionMainViewModel? {
        return createViewModel()
    }

    /**
     * The factory turns regionId into an Int and falls back to 6 only when regionId is null. For
     * example, "3" gives OptionMainViewModel(3).
     */
    override fun createViewModel(): OptionMainViewModel {
        return getViewModel(OptionMainViewModel::class.java, "") {
            OptionMainViewModel(regionId?.toInt().orElse(6))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Traced cases: an extra of "2" stays "2". With no extra and a logged-in user, the session
        // region is used. With neither, the value becomes "".
        var regionId = this.intent.getStringExtra("regionId")
        val userRegionId = getService(LoginService::class.java)?.takeIf { it.isLoggedIn() }?.session?.regionId
        regionId = regionId.orElse(userRegionId.orElse(""))
        // A string "null" (for example, a stringified null written into the intent) is mapped to
        // region "6" rather than kept as text.
        this.regionId = if (regionId == "null") "6" else regionId
        super.onCreate(savedInstanceState)
        appActionBar.appTitleTv.text = getString(com.talvidor.marketmodule.R.string.GGXQ_Option_List_1001)
        appActionBar.addRightIcon(com.talvidor.core.R.string.icon_search_v8_24) {
            JumpRouter.jump(
                this,
                ActionCollection.messageTypeRoute(ModuleConstants.MessageTypes.MessageType.OPTION),
            )
        }
        // Runs after super.onCreate, so the view model and binding already exist when the first
        // load starts.
        viewModel.loadData()
    }

    override fun observePageState() {
        super.observePageState()
        // Ticker push subscription and auto refresh live only between resume and pause, so a
        // backgrounded screen stops receiving updates and restarts them on each resume.
        observeLifecycleEvents(
            onResume = {
                viewModel.subscribeTickers()
                viewModel.startAutoRefresh()
            },
            onPause = {
                viewModel.unsubscribeTickers()
                viewModel.stopAutoRefresh()
            },
        )
        // Pushed quotes for the first index only refresh its price, change text and colour. Its
        // name, market time and call/put ratios come only from indexTickersLiveData. Every
        // observer here ends the pull-to-refresh spinner.
        viewModel.firstTickerLiveData.observeSafe(this) { tickerQuote ->
            binding!!.wbSwipeRefreshLayout.finishRefresh()
            binding!!.indexPrice.text = NumberUtils.formatPrice(tickerQuote.price, 2)
            binding!!.indexPercent.text =
                NumberUtils.formatChange(tickerQuote.change) + " " + NumberUtils.formatChangeRatio(tickerQuote.changeRatio)
            applyChangeColor(
                this@OptionMainActivity,
                binding!!.indexLayout,
                binding!!.indexPercent,
                tickerQuote.change.toDouble()
            )
        }
        // Same as the first-ticker observer, but for the second card's price, change text and
        // colour.
        viewModel.secondTickerLiveData.observeSafe(this) { tickerQuote ->
            binding!!.wbSwipeRefreshLayout.finishRefresh()
            binding!!.index2Price.text = NumberUtils.formatPrice(tickerQuote.price, 2)
            binding!!.index2Percent.text =
                NumberUtils.formatChange(tickerQuote.change) + " " + NumberUtils.formatChangeRatio(tickerQuote.changeRatio)
            applyChangeColor(
                this@OptionMainActivity,
                binding!!.index2Layout,
                binding!!.index2Percent,
                tickerQuote.change.toDouble()
            )
        }

        // Needs at least two items. With fewer, the spinner still stops but both cards keep their
        // old content. Values are looked up by string key, so a missing key hands null to the
        // formatter.
        viewModel.indexTickersLiveData.observeSafe(this) { indexItems ->
            binding!!.wbSwipeRefreshLayout.finishRefresh()
            if (indexItems.size < 2) {
                return@observeSafe
            }
            val firstItem = indexItems[0]

            // Only the first item's ticker supplies the market status and time line shown above
            // both cards.
            binding!!.marketTime.text = formatTickerStatus(this@OptionMainActivity, firstItem.ticker)
            binding!!.indexName.text = firstItem.ticker?.symbol
            binding!!.indexPrice.text = NumberUtils.formatPrice(firstItem.values?.get("price"), 2)
            binding!!.indexPercent.text =
                NumberUtils.formatChange(firstItem.values?.get("change")) + " " + NumberUtils.formatChangeRatio(
                    firstItem.values?.get("changeRatio")
                )
            // A missing or absent "change" value colours the card as a change of 0.0.
            applyChangeColorStyle(
                binding!!.indexLayout,
                binding!!.indexPercent,
                firstItem.values?.get("change")?.toDouble().orElse(0.0)
            )
            binding!!.indexVolumePrice.text = NumberUtils.formatVolume(firstItem.values?.get("volume"))
            binding!!.indexRatioPrice.text = NumberUtils.formatRatio(firstItem.values?.get("volumeCallPutRatio"), 2)
            binding!!.indexOiPrice.text = NumberUtils.formatRatio(firstItem.values?.get("positionCallPutRatio"), 2)
            // The listener is replaced on each emission, so it always captures the latest item. A
            // click on a card without a ticker does nothing and is not reported.
            binding!!.indexLayout.setOnClickNotDoubleListener {
                if (firstItem.ticker != null) {
                    JumpRouter.jump(it,
                        this@OptionMainActivity,
                        ActionCollection.tickerDetailUrl(TickerData(firstItem.ticker)))
                    TalvidorReportManager.reportPageWithExtra("OptionsLandingPage",
                        "click",
                        ReportParams.from("card_name", "MarketIndex")
                            .addKeyMap("pos", 1)
                            .addKeyMap("content_type", firstItem.ticker?.name)
                    )
                }
            }
            // Mirrors the first card, with position 2 reported on click.
            val secondItem = indexItems[1]
            binding!!.index2Name.text = secondItem.ticker?.symbol
            binding!!.index2Price.text = NumberUtils.formatPrice(secondItem.values?.get("price"), 2)
            binding!!.index2Percent.text =
                NumberUtils.formatChange(secondItem.values?.get("change")) + " " + NumberUtils.formatChangeRatio(
                    secondItem.values?.get("changeRatio")
                )
            applyChangeColorStyle(
                binding!!.index2Layout,
                binding!!.index2Percent,
                secondItem.values?.get("change")?.toDouble().orElse(0.0)
            )
            binding!!.index2VolumePrice.text = NumberUtils.formatVolume(secondItem.values?.get("volume"))
            binding!!.index2RatioPrice.text = NumberUtils.formatRatio(secondItem.values?.get("volumeCallPutRatio"), 2)
            binding!!.index2OiPrice.text = NumberUtils.formatRatio(secondItem.values?.get("positionCallPutRatio"), 2)
            binding!!.index2Layout.setOnClickNotDoubleListener {
                if (secondItem.ticker != null) {
                    JumpRouter.jump(it,
                        this@OptionMainActivity,
                        ActionCollection.tickerDetailUrl(TickerData(secondItem.ticker)))
                    TalvidorReportManager.reportPageWithExtra("OptionsLandingPage",
                        "click",
                        ReportParams.from("card_name", "MarketIndex")
                            .addKeyMap("pos", 2)
                            .addKeyMap("content_type", secondItem.ticker?.name)
                    )
                }
            }
        }
        // Each emission rebinds the whole top-options view; the permission layout is only adjusted
        // when the permission is missing.
        viewModel.topOptionLiveData.observeSafe(this) { topOption ->
            binding!!.topoptionView.setData(topOption)
            if (!topOption.hasOpraPermission){
                // setData already shows the hint; this only tightens its layout params.
                binding!!.topoptionView.resetPermissionLayout()
            }
        }
        viewModel.opraPermissionLiveData.observeSafe(this) {
            // The hint row shows while the OPRA permission is missing.
            binding!!.marketOptionSubLayout.updatePermissionHint(!it)
        }


        // When the flag is true, the subscription icon is hidden and index2Name's right margin
        // drops to 0. When false, the icon takes the dark or light drawable to match the theme.
        viewModel.csmiLiveData.observeSafe(this) {
            val binding = this.binding
            binding.subscriptionIcon.visibility = if (it) View.GONE else View.VISIBLE
            if(!it) {
                binding.subscriptionIcon.setImageResource(if (ThemeUtils.isDarkThemeActive())
                    com.talvidor.resource.R.drawable.ic_csmi_dark
                else com.talvidor.resource.R.drawable.ic_csmi_light)
                binding.subscriptionIcon.setOnClickNotDoubleListener {
                    // Logged-out users get no response from the icon; it opens the "csmi-index"
                    // product details only after login.
                    if (AccountUtils.isLoggedIn()) {
                        getService(ISubscriptionService::class.java)?.showProductDetails(this@OptionMainActivity, "csmi-index")
                    }
                }
            } else {
                binding.index2Name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    rightMargin = 0
                }
            }
        }

        // The lesson list is rebuilt from scratch on each emission; removeAllViews keeps earlier
        // lessons from piling up. An empty list hides the heading and the "more" link and leaves
        // the container empty.
        viewModel.educationListLiveData.observeSafe(this) {
            val binding = this.binding
            binding.learnOption.isVisible = it.isNotEmpty()
            binding.learnMoreLayout.isVisible = it.isNotEmpty()
            val lay = binding!!.learnLyout
            lay.removeAllViews()
            it.forEachIndexed { index, lesson ->
                val v = OptionLearnView(this@OptionMainActivity).apply {
                    // Each lesson view gets its position and the total count, for example index 0
                    // of 3.
                    bindLesson(index, lesson, it.size)
                }
                binding!!.learnLyout.addView(v)
            }
        }

        (binding!!.optionBannerLayout).children.forEach {
            (it as? PullRefreshCallback)?.pullRefresh(null)
        }
    }

    /**
     * Each page-state override calls the base behaviour and then forces the content root visible,
     * so the bound views stay shown in the empty, loading and error states too.
     */
    override fun showEmpty(msg: String) {
        super.showEmpty(msg)
        binding!!.root.isVisible = true
    }

    override fun showLoading(msg: CharSequence, isShowProgress: Boolean) {
        super.showLoading(msg, isShowProgress)
        binding!!.root.isVisible = true
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
        binding!!.root.isVisible = true
    }

    /**
     * Builds "<status>, <trade time> <zone name>". With an empty zone name, the string ends in a
     * space.
     */
    private fun buildTickerStatus(tickerQuote: TickerQuote?): String {
        var statusResId = TickerStatusUtils.getStatusTextRes(tickerQuote?.status)

        // These overrides apply only when the status is an empty string. The halt-reason check
        // runs second, so it wins over the warrant text when both match.
        if (tickerQuote?.status == "" && HkWarrantChecker.checkIsHkWarrant(tickerQuote?.tickerId)) {
            statusResId = com.talvidor.commonmodule.R.string.GGXQ_SY_PK_221_1087
        }

        if (tickerQuote?.status == "" && !TextUtils.isEmpty(tickerQuote?.hltRsn) && "-1" != tickerQuote?.hltRsn) {
            statusResId = com.talvidor.commonmodule.R.string.ZX_SY_ZXLB_111_1118
        }

        // 设置时区字段
        var timeZone = TimeZoneUtils.getRegionTimeZone(regionId)
        // Zone precedence is the region's zone, then the quote's own zone id, then
        // America/New_York. That last fallback is also written back into the quote.
        if (timeZone == null && !TextUtils.isEmpty(tickerQuote?.timeZone)) {
            timeZone = TimeZone.getTimeZone(tickerQuote?.timeZone)
        }
        if (timeZone == null) {
            tickerQuote?.timeZone = "America/New_York"
            timeZone = TimeZone.getTimeZone(tickerQuote?.timeZone)
        }

        // The zone label prefers the device default name, then the quote's tzName, and finally ""
        // so the template never prints null.
        var localTzName = TimeZoneUtils.getDefaultZoneName()
        if (TextUtils.isEmpty(localTzName)) {
            localTzName = tickerQuote?.tzName
        }
        if (TextUtils.isEmpty(localTzName)) {
            localTzName = ""
        }

        val dateFormat =
            // Both branches of the old debug/pad check gave an empty pattern.
            ""
        // The empty pattern leaves the choice of time layout to formatTradeTime.
        val formatTime = DateUtils2.formatTradeTime(tickerQuote?.tradeTime, dateFormat, timeZone)
        return "${getString(statusResId)}, $formatTime $localTzName"
    }

    /**
     * Text colour follows the sign of change via ColorUtils. The card gradient uses the same
     * colour at a theme-dependent alpha, fading from start to end: light 0.08 to 0.02, default
     * 0.16 to 0.06, black 0.20 to 0.12.
     */
    private fun applyChangeColorStyle(
        view: GradientConstraintLayout,
        textView: TalvidorTextView,
        change: Double
    ) {
        val color = ColorUtils.getChangeColor(this, change)
        textView.setTextColor(color)
        // The first matching theme wins. If none matches, the gradient keeps whatever colours it
        // had, while the text colour still updates.
        when {
            ThemeUtils.isLightThemeActive() -> {
                view.delegate.startColor = ThemeUtils.applyAlphaRatio(0.08f, color)
                view.delegate.endColor = ThemeUtils.applyAlphaRatio(0.02f, color)
            }

            ThemeUtils.isDefaultThemeActive() -> {
                view.delegate.startColor = ThemeUtils.applyAlphaRatio(0.16f, color)
                view.delegate.endColor = ThemeUtils.applyAlphaRatio(0.06f, color)
            }

            ThemeUtils.isBlackThemeActive() -> {
                view.delegate.startColor = ThemeUtils.applyAlphaRatio(0.20f, color)
                view.delegate.endColor = ThemeUtils.applyAlphaRatio(0.12f, color)
            }
        }
    }

    private fun setupViews() {
    }

    /**
     * Matches the page name passed to every click report in this class.
     */
    override fun getPageName(): String {
        return "OptionsLandingPage"
    }

    override fun afterContentSet() {
        super.afterContentSet()
        setupViews()
        // When the alert service or its view is absent, the banner container keeps its existing
        // children.
        val alertService = getService(AlertService::class.java)
        alertService?.createView(this, 160)?.let {
            // Clear the top padding of every child view of the banner
            ((it as? ViewGroup)?.findChildren { true } ?: emptyList()).mapNotNull { pair ->
                (pair.second as? View)?.let { child -> Pair(pair.first, child) }
            }.forEach { pair ->
                pair.second.apply {
                    setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                }
            }
            binding!!.optionBannerLayout.apply {
                // Clears the container before adding, so the banner never appears twice.
                removeAllViews()
                addView(it)
            }
        }
        // The spinner is not stopped here; the LiveData observers call finishRefresh when new data
        // arrives.
        binding!!.wbSwipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            viewModel.refreshData()
        })
        appActionBar.addRightIcon(com.talvidor.core.R.string.icon_search_v8_24) {
            JumpRouter.jump(
                this,
                ActionCollection.messageTypeRoute(ModuleConstants.MessageTypes.MessageType.OPTION),
            )
        }

        binding!!.toolsOptionLayout.setOnClickNotDoubleListener {
            // Opens the screener with the fixed arguments "source_normal", null and "2", then
            // reports it as tools position 1.
            JumpRouter.jump(this, ActionCollection.screenerUrl("source_normal", null, "2"))
            TalvidorReportManager.reportPageWithExtra("OptionsLandingPage",
                "click",
                ReportParams.from("card_name", "OptionsTools")
                    .addKeyMap("pos", 1)
                    .addKeyMap("content_type", "OptionsScreener")
            )
        }
        // Logged-out users are not navigated, but the click is still reported as position 2.
        binding!!.paperTradeLayout.setOnClickNotDoubleListener {
            if (AccountUtils.isLoggedIn()) {
                JumpRouter.jump(this, ActionCollection.paperTradeRoute())
            }
            TalvidorReportManager.reportPageWithExtra("OptionsLandingPage",
                "click",
                ReportParams.from("card_name", "OptionsTools")
                    .addKeyMap("pos", 2)
                    .addKeyMap("content_type", "PaperTrade")
            )
        }
        // The text and the icon both open the market-index page for the current regionId, which
        // may be an empty string.
        binding!!.indexMore.setOnClickNotDoubleListener {
            JumpRouter.jump(this, ActionCollection.optionLandMarketIndexUrl(regionId))
        }
        binding!!.indexMoreIcon.setOnClickNotDoubleListener {
            JumpRouter.jump(this, ActionCollection.optionLandMarketIndexUrl(regionId))
        }
        binding!!.itvTips.setOnClickNotDoubleListener {
            // The bottom sheet has an empty title and only the formatted tip text as its body.
            BottomInfoDialogLauncher.newInstance(
                "",
                getFormattedString(com.talvidor.marketmodule.R.string.App_Update_OptionLanding_0018),
            )?.showByClassName(supportFragmentManager)
        }

        binding!!.learnMoreLayout.setOnClickNotDoubleListener {
            // The learn page opens in the in-app web view with centred loading and theme support,
            // and an empty route title.
            val url = WebUrlBuilder(CommunityUrl.OPTION_MAIN_LEARN.toWbAppUrl())
                .withShowCenterLoading(true)
                .withSupportTheme(true)
                .build()
            JumpRouter.jump(this, ActionCollection.webViewRoute(url, ""))
        }
    }
}
