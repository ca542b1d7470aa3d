/*
 * Hosts a swipeable pager of ticker detail pages and wires it to chart data, realtime providers,
 * event-bus events and activity results. The ticker list is built lazily on first use, from the
 * tracked list, then a portfolio group, then a portfolio type, and falls back to one entry built
 * from intent extras. Building it also sets selectedPosition, which setupPager reads as the
 * starting page after it first touches tickerList. onCreate runs window setup, pager setup,
 * result-listener binding and orientation observing in that order. While resumed, event-bus events
 * toggle swiping and swap ticker snapshots, and some orientation changes can open the full chart
 * page.
 */
package com.talvidor.ticker.detail

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.printFragmentFragmentLifeLog
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.bestsimple.zzx.jnibestsimple.util.ChartIndicatorManager
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.TempFileCache
import com.talvidor.commonmodule.config2.RealtimePrice
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.ScrollState
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache
import com.talvidor.commonmodule.utils.ListUtils
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.permission.isAutoRotateEnabled
import com.talvidor.core.observer.getDeviceOrientationModel
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.StatisticsTypes
import com.talvidor.core.statistics.Tracer
import com.talvidor.core.statistics.performance.PageKind
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.financechats.chart.holder.ChartDataHolder
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChartHelper
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.databinding.ActivityTickerContainerBinding
import com.talvidor.ticker.detail.container.TickerContainerFragment
import com.talvidor.ticker.detail.container.TickerLaunchParams
import com.talvidor.ticker.detail.container.TickerContainerPagerAdapter
import com.talvidor.ticker.detail.homepage.TickerFragmentV2
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter
import com.talvidor.ticker.detail.view.pager.TickerActivityFragmentViewPager
import com.talvidor.ticker.event.TickerSnapshotHolder
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class TickerActivityV3 : SuperBaseActivity(), com.talvidor.financechats.v3.listener.EventDispatcher.Listener {

    /**
     * Defaults to false when the extra is absent, and also when reading the intent's extras
     * throws.
     */
    val transitionEnabled by lazy {
        try {
            intent.getBooleanExtra("transition", false)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Index of the page to show; resolveTickerEntries writes it during tickerList's lazy build,
     * and pageListener updates it on every swipe.
     */
    private var selectedPosition = 0
    val containerParams by lazy { TickerLaunchParams(intent) }
    /**
     * The first access triggers resolveTickerEntries, so the list and selectedPosition are settled
     * together; later snapshot events replace items in place.
     */
    val tickerList: MutableList<TickerData> by lazy {
        ArrayList<TickerData>().apply {
            val list = resolveTickerEntries(containerParams.buildTickerKey())
            addAll(list)
        }
    }
    /**
     * Open so subclasses can supply another root; pager below is null when that root is not a
     * TickerActivityFragmentViewPager, and then setupPager does nothing.
     */
    open val contentView: View by lazy { ActivityTickerContainerBinding.inflate(layoutInflater).root }

    private val pager by lazy { contentView as? TickerActivityFragmentViewPager }

    /**
     * Besides tracking the selected page, it sends a portfolio-switch analytics event at most once
     * a day, with the last send time stored in ChartIndicatorPrefs.
     */
    private val pageListener by lazy {
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedPosition = position
                val currenttime = System.currentTimeMillis()
                // report the portfolio ticker switch at most once a day
                if (currenttime - ChartIndicatorPrefs.getInstance().getLong("ticker_switch_last_report_time", 0L) > TimeUnit.DAYS.toMillis(1)) {
                    val msg = "ticker switch action: report to google"
                    Logger2.log(msg)
                    Logger.info(msg)
                    ChartIndicatorPrefs.getInstance().putLong("ticker_switch_last_report_time", currenttime)
                    StatisticsManager.sendGoogleEvent(
                        StatisticsTypes.StatisticsKey.TICKER_SWITCH_IN_PORTFOLIO.name,
                        "switch ticker in portfolio",
                        "switch ticker in portfolio"
                    )
                }
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored; the request codes are handled as the literal
     * values 3 and 1013.
     */
    private val resultHandler by lazy {
        ActivityResultListener { requestcode, resultcode, intent ->
            if (resultcode == Activity.RESULT_OK) {
                when (requestcode) {
                    3 -> {
                        scheduleGoogleGuide(false)
                    }
                    1013 -> {
                        intent?.run {
                            // The compare jump happens only when "compared_ticker_one" is a
                            // TickerKey and "compared_ticker_entry" is a TickerData;
                            // "compared_ticker_two" is passed on whatever it holds, including
                            // null.
                            val bd = extras ?: return@run
                            val entry = bd.getSerializable("compared_ticker_entry")
                            val one = bd.getSerializable("compared_ticker_one")
                            val two = bd.getSerializable("compared_ticker_two")
                            if (one is TickerKey && entry is TickerData) {
                                JumpRouter.jump(this@TickerActivityV3, ActionCollection.compareTickerUrl(entry, false, one, two))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One dispatcher per activity, handed out by getEventDispatcher.
     */
    private val chartHelper by lazy { com.talvidor.financechats.v3.listener.EventDispatcher() }

    /**
     * Loads the native chart library at most once per process, guarded by ChartTipHelper's isReady
     * flag; any failure resets the flag so a later activity instance tries again.
     */
    init {
        try {
            if (!ChartTipHelper.getInstance().isReady) {
                System.loadLibrary("chart_indicator")
                ChartTipHelper.getInstance().isReady = true
                val result = ChartIndicatorManager.getInt(2, 3).toString()
                Logger.debug("TickerActivityTag", "SoDownLoadHelper result $result")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ChartTipHelper.getInstance().isReady = false
            Logger2.error("TickerActivityTag", "SoDownLoadHelper error:" + e.message)
        }
    }

    /**
     * The window feature request and shared-element callback come before super.onCreate and
     * setContentView, because content transitions must be requested before any content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Tracer.startTrace("mini_chart_boot")
        Tracer.startTraces(PageKind.TickerDetail.name, "ticker_boot")
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setExitSharedElementCallback(
            MaterialContainerTransformSharedElementCallback()
        )
        window.sharedElementsUseOverlay = false
        super.onCreate(savedInstanceState)
        printFragmentFragmentLifeLog()
        Logger2.log("ticker test, v3 activity on create start")
        // Missing template or source page values are recorded as empty strings, not null.
        Tracer.putAttributes(
            "ticker_boot",
            mapOf(
                "template" to (containerParams.template ?: ""),
                "source_page" to (lastPageName ?: "")
            )
        )
        setContentView(contentView)
        setupWindow()
        setupTickerActivity()
        setupPager()
        bindResultHandler()
        observeRefreshEvents()
        Logger2.log("ticker test, v3 activity on create end")
    }

    /**
     * Outside the CN legacy build, orientation is forced to portrait on every resume, and any
     * exception from setting it is swallowed.
     */
    override fun onResume() {
        super.onResume()
        if (BaseApplication.instance?.isCnLegacy != true) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Throwable) {
            }
        }
        // The event-bus registration is repeated on each resume and tied to ON_PAUSE, the same
        // event on which chart data is refreshed below.
        EventBus.getDefault().registerEventBus(this, this, Lifecycle.Event.ON_PAUSE)
        ChartDataHolder.getInstance().notifyListeners()
        observeOnEvent(Lifecycle.Event.ON_PAUSE) {
            ChartDataHolder.getInstance().refreshData()
        }
    }

    /**
     * Swiping is disabled on pause; only a ScrollState event turns it back on. The MQTT clear-all
     * is gated by an A/B switch that defaults to off.
     */
    override fun onPause() {
        super.onPause()
        pager?.setScrollEnabled(false)
        if (ABTestManager.getInstance().getBoolean("app.enable.ticker.page.unsubscribe.all", false)) {
            MqttPushManager.clearAll()
        }
    }

    /**
     * A visible pop layout is closed first and consumes the back press. Otherwise, when this is
     * the only tracked activity, the home route is launched in a new task so the user lands on a
     * screen after this one finishes. Exceptions here are swallowed so super.onBackPressed still
     * runs.
     */
    override fun onBackPressed() {
        if (hideFragmentLayout()) {
            return
        }
        try {
            if (transitionEnabled) {
                (getCurrentFragment() as? TickerFragmentV2)?.hideToolbarAndBottomBar()
            }
            if (ActivityTracker.getActivities().size == 1) {
                JumpRouter.jumpWithFlags(this, ActionCollection.homeRoute(), Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } catch (ex: Throwable) {
        }
        super.onBackPressed()
    }

    /**
     * Every finish reports RESULT_OK to the caller, whatever led to it.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Clears the process-wide caches and chart listeners the pages used and releases the lazy
     * adapter's pages.
     */
    override fun onDestroy() {
        super.onDestroy()
        TempFileCache.getInstance().clearCache()
        ChartDataHolder.getInstance().clearListener()
        (pager?.adapter as? LazyPagerAdapter)
            ?.release()
        Lv2FreeDialog.setReceiveLv2(false)
        Tracer.flushTrace(PageKind.TickerDetail.name)
        KLineCache.getInstance().reset()
    }

    /**
     * Measures the saved state by marshalling it into a Parcel, which is recycled before the
     * check. A bundle over 512000 bytes is cleared entirely rather than trimmed. Failures go to
     * the application exception handler instead of crashing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            val parcel = Parcel.obtain()
            parcel.writeBundle(outState)
            val dataSize = parcel.dataSize()
            parcel.recycle()
            // drop a saved state that has grown too large to be kept
            if (dataSize > 512000) {
                outState.clear()
            }
        } catch (ex: Exception) {
            BaseApplication.instance.handleException(ex)
        }
    }

    /**
     * Returns true only if the pop layout was visible. The layout is set to GONE in either case,
     * and the result is false when the current page is not a TickerFragmentV2.
     */
    private fun hideFragmentLayout(): Boolean {
        var result = false
        getCurrentFragment()?.run {
            val popLayout = (this as? TickerFragmentV2)?.getPopLayout() ?: return@run
            result = popLayout.visibility == View.VISIBLE
            popLayout.visibility = View.GONE
        }
        return result
    }

    /**
     * Lays content out behind a transparent status bar, with stable insets and the icon mode set
     * through StatusBarUtils.
     */
    open fun setupWindow() {
        window.let {
            it.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = Color.TRANSPARENT
            StatusBarUtils.setStatusBarIconMode(this, true)
        }
    }

    /**
     * The chart type extra is parsed as an Int; a missing value, a non-numeric one such as "abc",
     * or an exception gives -1, while "5" gives 5.
     */
    open fun setupPager() {
        val mKTypeId = try {
            intent?.getStringExtra("key_ticker_chart_type")?.toIntOrNull()
        } catch (ex: Throwable) {
            null
        } ?: -1
        pager?.let { pager ->
            tickerList.forEach {
                it.orientation = Configuration.ORIENTATION_PORTRAIT
                it.mDefaultLandType = mKTypeId
                it.jumpFlag = containerParams.getTradeStatusValue()
                TickerRealTimeProviderHelper.createProviderFromContext(pager.context, it.tickerKey?.tickerId ?: "", TickerViewModel::class.java)
                    .setTickerEntry(it)
            }

            pager.adapter = TickerContainerPagerAdapter(
                tickerList,
                supportFragmentManager
            ).apply {
                // One second after the adapter is created, its visible state is switched off.
                val firstPageState = 1000L
                postAction(firstPageState) { setVisibleState(false) }
            }
            pager.offscreenPageLimit = 1
            pager.setPagingEnabled(true)
            pager.setOnTouchListener { view, motionevent -> onPagerTouch(view, motionevent) }
            // selectedPosition is already resolved here, because tickerList was built by the
            // forEach above.
            pager.currentItem = selectedPosition
            // Removing the listener before adding it keeps a single copy attached if this open
            // method runs again.
            pager.removeOnPageChangeListener(pageListener)
            pager.addOnPageChangeListener(pageListener)
        }
    }

    /**
     * Sources are tried in order: tickers tracked by the previous screen, a portfolio group when
     * displayTypeCode is set, then a portfolio type when extra is set. Each later source is used
     * only if the earlier ones were empty.
     */
    open fun resolveTickerEntries(tickerKey: TickerKey): List<TickerData> {
        var list: List<TickerData> = getLocalTickers()
        if (list.isEmpty() && !containerParams.displayTypeCode.isNullOrEmpty()) {
            list = loadTickersByGroup()
        }
        if (list.isEmpty() && !containerParams.extra.isNullOrEmpty()) {
            list = loadTickersByType()
        }

        // An empty tickerId never matches. When nothing matches, including an empty list, the
        // result is a single entry built from the intent, and selectedPosition is left unchanged.
        val currentEntry = list.firstOrNull { StringUtils.isNotEmpty(tickerKey.tickerId) && tickerKey.tickerId == it.tickerKey?.tickerId }
        if (currentEntry != null) {
            // Example: if the target is the third of five entries, selectedPosition becomes 2 and
            // only that entry gets the paper, broker and initial-tab values.
            val index = list.indexOf(currentEntry)
            this.selectedPosition = index
            currentEntry.paperId = containerParams.sourceId
            currentEntry.tickerKey?.paperId = containerParams.sourceId
            currentEntry.brokerId = containerParams.getSortOrderValue()
            currentEntry.initPage = intent?.getStringExtra("key_ticker_tab_init")
            // The launch key takes its trade time and UTC offset from the matched entry, so the
            // caller's key object is changed here.
            tickerKey.tradeTime = currentEntry.tickerKey?.tradeTime
            tickerKey.utcOffset = currentEntry.tickerKey?.utcOffset
        } else {
            list = listOf(buildTickerEntry(tickerKey))
        }
        return list
    }

    /**
     * Builds an entry from intent extras alone and also writes status and paperId into the passed
     * key. A realtime price is attached only when the close extra exists, and change and change
     * ratio may still be null.
     */
    fun buildTickerEntry(tickerKey: TickerKey): TickerData {
        tickerKey.status = intent?.getStringExtra("key_ticker_status")
        val tickerClose = intent?.getStringExtra("key_ticker_close")
        return TickerData(tickerKey).apply {
            if (tickerClose != null) {
                realtimePrice = RealtimePrice(
                    tickerClose,
                    intent?.getStringExtra("key_ticker_change"),
                    intent?.getStringExtra("key_ticker_change_ratio")
                ).apply {
                    setStatus(tickerKey.status)
                }
            }
            tickerKey.paperId = containerParams.sourceId
            paperId = containerParams.sourceId
            brokerId = containerParams.getSortOrderValue()
            portfolioID = containerParams.extra
            initPage = intent?.getStringExtra("key_ticker_tab_init")
        }
    }

    /**
     * The tracked list is consumed: it is copied and then cleared, so a later launch does not
     * reuse it. It is cleared only when it was non-empty.
     */
    private fun getLocalTickers(): List<TickerData> {
        val list = ArrayList<TickerData>()
        list.addAll(TrackUtils.getTrackList() ?: emptyList())
        if (list.isEmpty()) return emptyList()
        TrackUtils.clearTrackList()
        return list
    }

    /**
     * displayTypeCode "-4" selects all portfolio tickers, and any other code selects that region.
     * The tickers are sorted by display rank, with 36 used when none is given, and the result
     * keeps only entries whose key reports isOption as true.
     */
    private fun loadTickersByGroup(): List<TickerData> {
        val service = getService<PortfolioService>()
        val tickers = if (containerParams.displayTypeCode == "-4") {
            service?.getAllTickers() ?: emptyList()
        } else {
            service?.getRegionTickers(containerParams.displayTypeCode)
                ?: emptyList()
        }
        ListUtils.sortByOrder(tickers, containerParams.getDisplayRankValue() ?: 36)
        return tickers
            .asSequence()
            .map { TickerData(it) }
            .filter { it.tickerKey?.isOption() == true }
            .toList()
    }

    /**
     * A non-numeric extra yields an empty list. The sort rank defaults to 0 here, and the same
     * isOption filter as the group path applies.
     */
    private fun loadTickersByType(): List<TickerData> {
        val service = getService<PortfolioService>()
        val tickerType = containerParams.extra?.toIntOrNull()
        val tickers = if (tickerType != null) {
            service?.getPortfolioTickers(tickerType) ?: emptyList()
        } else {
            emptyList()
        }
        ListUtils.sortByOrder(tickers, containerParams.getDisplayRankValue() ?: 0)
        return tickers
            .asSequence()
            .map { TickerData(it) }
            .filter { it.tickerKey?.isOption() == true }
            .toList()
    }

    /**
     * The listener is added once per onCreate, and its removal is left to observeOnEvent's default
     * lifecycle event.
     */
    private fun bindResultHandler() {
        addActivityResultListener(resultHandler)
        observeOnEvent {
            removeActivityResultListener(resultHandler)
        }
    }

    /**
     * Lets pages turn pager swiping on or off, for example after onPause has disabled it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScrollState) {
        pager?.setScrollEnabled(event.enabled)
    }

    /**
     * Snapshots with no key or an empty tickerId are ignored. Otherwise the ticker's provider gets
     * the new entry, and a matching list item is replaced at the same index so page positions stay
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TickerSnapshotHolder) {
        val entry = event.snapshot
        val tickerKey = entry.tickerKey ?: return
        if (entry.tickerKey?.tickerId.isNullOrEmpty()) return
        TickerRealTimeProviderHelper.createProviderFromContext(contentView.context, tickerKey.tickerId ?: "", TickerViewModel::class.java)
            .setTickerEntry(entry)
        val targetIndex = tickerList.indexOfFirst { tickerKey.tickerId == it.tickerKey?.tickerId }
        if (targetIndex > -1) {
            tickerList.removeAt(targetIndex)
            tickerList.add(targetIndex, entry)
        }
    }

    /**
     * Opens the full chart page for the current ticker only after each guard passes, in this
     * order: not the CN legacy build, auto-rotate off, a current entry with a key, not an IPO or
     * pre-IPO status, a TickerFragmentV2 showing its quotes tab, and the auto-open setting not
     * false. Exceptions are printed and ignored.
     */
    private fun switchToCurrentTicker() {
        try {
            if (BaseApplication.instance?.isCnLegacy == true || isAutoRotateEnabled()) {
                return
            }
            val entry = tickerList.getOrNull(pager?.currentItem ?: 0) ?: return
            val tickerkey = entry.tickerKey ?: return
            // ipo or pre ipo page
            if (tickerkey.isIpoStatus() || tickerkey.isPreIpoStatus()) return
            val currentpage = getCurrentFragment() as? TickerFragmentV2 ?: return
            if (!currentpage.isQuotesTabVisible()) return
            if (getService<FeatureSettings>()?.isAutoOpenBigChart() == false) return

            // Storing the list through TrackUtils lets a ticker activity started later rebuild the
            // same pages through getLocalTickers.
            TrackUtils.updateTrackList(tickerList, "")
            ChartHelper.openChartPageWithFlag(this, entry, true, -1, true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Outside the CN legacy build, orientation values 1 or 3 from the device orientation model
     * call switchToCurrentTicker; other values are ignored.
     */
    private fun observeRefreshEvents() {
        if (BaseApplication.instance?.isCnLegacy != true) {
            getDeviceOrientationModel().orientation.observe(this) {
                if (it == 1 || it == 3) {
                    switchToCurrentTicker()
                }
            }
        }
    }

    open fun getPagerView(): View? = pager

    open fun getPagerId(): Int = R.id.ticker_pager

    /**
     * The report tag carries the launch symbol and tickerId.
     */
    override fun getReportTag(): String {
        return ReportParams.from("symbol", containerParams.symbol).addKeyMap("tickerId", containerParams.tickerId).create()
    }

    /**
     * A non-empty sourceId marks the page as paper trading.
     */
    override fun getPageName(): String {
        return if (!containerParams.sourceId.isNullOrEmpty()) "Stock_papertrading" else "Stock"
    }

    override fun getEventDispatcher(): com.talvidor.financechats.v3.listener.EventDispatcher {
        return chartHelper
    }

    /**
     * Returns null without a lazy adapter or a current page. For a TickerContainerFragment it
     * returns what isParentBackStacked gives, or the container itself when that is null.
     */
    private fun getCurrentFragment(): Fragment? {
        val adapter = pager?.adapter as? LazyPagerAdapter ?: return null
        val current = adapter.getCurrentFragment() ?: return null
        return ((current as? TickerContainerFragment)?.isParentBackStacked() ?: current)
    }

    /**
     * Returns false, so the pager's own touch handling is not consumed.
     */
    private fun onPagerTouch(pager: View, motionEvent: MotionEvent): Boolean {
        return false
    }

    companion object
}
