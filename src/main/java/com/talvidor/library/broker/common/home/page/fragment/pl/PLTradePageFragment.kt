/*
 * Shows a trading account's profit-and-loss page with cumulative P&L, cumulative rate, allocation,
 * a per-ticker list, a periodic calendar and an optional market breakdown, all fed by one
 * PLTradePageViewModel. The selected period and its start and end date strings are kept in the
 * fragment and mirrored into ProfitPeriodHelper, so a later visit can compare them and reload only
 * when they changed. Every reload goes through onAccountUpdated, which pushes the date range to
 * the view model and asks it to load. Results come back through LiveData observers registered in
 * initListener, which fill the child layouts and switch between shimmer, content and error states.
 * Share taps from the child layouts go through one ShareCallback that opens the share chart screen
 * and reports a click.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLRateTradeLayout
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLTradeLayout
import com.talvidor.library.broker.common.home.page.fragment.pl.view.DateCallBack
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.PeriodicalPLTradeLayout
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.KeyedDataState
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PLTradePageViewModel
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PositionState
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.TickerState
import com.talvidor.library.broker.common.tradeshare.pl.AccountPLShareChartActivity
import com.talvidor.library.broker.talvidor.crypto.CryptoOnceOpenedManager
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.databinding.FragmentTradePagePlBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.util.Date

class PLTradePageFragment : BaseTradePageFragment<PLTradePageViewModel>(), OnRefreshListener {
    companion object {
        /**
         * The market type is stored only when TradeHelper.isBroker9 is true for the account and
         * hkMarket is non-empty, so onPreInit reads null in every other case. For example,
         * newInstance(acc, "US") on an account where isBroker9 is false leaves hk_market_type
         * unset.
         */
        fun newInstance(accountInfo: AccountInfo, hkMarket: String = "", hkShow: Boolean = false): PLTradePageFragment {
            val f = PLTradePageFragment()
            val args = Bundle()
            args.putSerializable("accountInfo", accountInfo)
            if (TradeHelper.isBroker9(accountInfo) && !TextUtils.isEmpty(hkMarket)) {
                args.putString("hk_market_type", hkMarket)
            }
            args.putBoolean("hk_market_show", hkShow)
            f.arguments = args
            return f
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Every access goes through ?., so observers
     * or callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentTradePagePlBinding? = null

    /**
     * Built in initListener and attached to the child layouts only when TradeHelper.isArmsBroker
     * is true for the account.
     */
    private var shareCallBack: ShareCallback? = null

    private var hkMarketShow = false

    /**
     * Stays true until the reload branch of loadTradeData has run once. While it is true,
     * loadTradeData shows the shimmer and always reloads.
     */
    private var firstLoad = true
    /**
     * The fragment's own copy of the period and its date strings, starting from
     * ProfitPeriodHelper. loadTradeData compares these against the helper to notice a selection
     * that was changed elsewhere.
     */
    private var startDate = ProfitPeriodHelper.getPeriodStartDate(ProfitPeriodHelper.selectType)
    private var endDate = ProfitPeriodHelper.getTodayEst()
    private var periodType = ProfitPeriodHelper.selectType

    override fun createViewModel(): PLTradePageViewModel {
        return ViewModelProvider(this, ViewModelFactory()).get(PLTradePageViewModel::class.java)
    }

    /**
     * Returns 0 because the view comes from the view-binding inflate in onCreateView rather than
     * from a layout id.
     */
    override fun getLayoutId(): Int = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // The root is inflated without attaching and is detached from any parent before it is
            // returned.
            binding = FragmentTradePagePlBinding.inflate(inflater, container, false)
            val root = binding?.root
            root?.removeFromParent()
            return root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            binding = null
        }

    override fun onPreInit() {
        super.onPreInit()
        // The selection is restored before periodType is read, so the fragment follows the
        // helper's restored type rather than the value captured at construction.
        ProfitPeriodHelper.restoreSelection()
        // This stays null when newInstance stored no market type. onViewReady and setPeriodType
        // both test it.
        viewModel?.accountType = arguments?.getString("hk_market_type")
        hkMarketShow = (if (arguments != null) arguments!!.getBoolean("hk_market_show", false) else false)
        periodType = ProfitPeriodHelper.selectType
    }

    override fun initView() {
        // Pull-to-refresh is disabled when isCnLegacy is true.
        binding?.refreshLayout?.setEnableRefresh(!BaseApplication.instance.isCnLegacy())
        binding?.refreshLayout?.setOnRefreshListener(this)
        // This visibility can be overridden later in onViewReady when isBroker9 holds and no
        // market type was given.
        binding?.hkMarketPLView?.visibility = if (hkMarketShow) View.VISIBLE else View.GONE
        binding?.split2?.visibility = if (hkMarketShow) View.VISIBLE else View.GONE
    }

    /**
     * The reload branch runs in three cases: on the first load, when the helper's selected type
     * differs from periodType, or when both are the custom type 7007 and the helper's formatted
     * range differs from the stored strings. For example, with periodType 1001 and a helper
     * selectType of 5005, setPeriodType(5005) recomputes both dates and updateDisplay reloads.
     * Otherwise only scrolling is re-enabled and no load is requested.
     */
    override fun loadTradeData() {
        if (firstLoad) {
            showPageLoading()
        }
        // The ticker list becomes scrollable again here. onUserInvisible and onAccountUpdated turn
        // it off.
        binding?.layoutStockPlTrade?.setRecyclerScrollable(true)
        if (firstLoad || periodType != ProfitPeriodHelper.selectType
            || periodType == 7007 && (startDate != ProfitPeriodHelper.formatDateLocal(
                ProfitPeriodHelper.startDate
            )
                    || endDate != ProfitPeriodHelper.formatDateLocal(
                ProfitPeriodHelper.endDate
            ))
        ) {
            periodType = ProfitPeriodHelper.selectType
            // For a custom range the dates come from the helper's saved range. For any other type,
            // setPeriodType derives them from the type.
            if (ProfitPeriodHelper.selectType == 7007) {
                startDate = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.startDate)
                endDate = ProfitPeriodHelper.formatDateLocal(ProfitPeriodHelper.endDate)
            } else {
                setPeriodType(ProfitPeriodHelper.selectType)
            }
            updateDisplay()
            firstLoad = false
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Scrolling is turned off while the page is hidden and restored by loadTradeData.
        binding?.layoutStockPlTrade?.setRecyclerScrollable(false)
    }

    override fun initListener() {
        // Without account info no observers are registered, so the page never receives data.
        val t = this@PLTradePageFragment.accountInfo ?: return

        // Gives the view model the account and the initial date range before any load request is
        // made.
        viewModel?.setAccountInfo(t, startDate, endDate)
        viewModel?.profitLossLiveData?.observeSafe(this@PLTradePageFragment){ state ->
            binding?.refreshLayout?.finishRefresh()
            when (state) {
                is PositionState.Loaded -> {
                    showPageContent()
                    val data = state.data
                    binding?.layoutCumulativePlTrade?.setCumulativeData(data.accountTrend)
                    binding?.layoutCumulativePlRateTrade?.setChartData(data.yieldRateTrend, state.disSymbol)
                    binding?.layoutAllocationPlTrade?.bindData(data.constitute, this@PLTradePageFragment.accountInfo)
                    // The market breakdown is updated only when accountTrend is non-null.
                    // Otherwise the view keeps its earlier values.
                    data.accountTrend?.let { plBean ->
                        binding?.hkMarketPLView?.updateValues(
                            plBean.hkTotalProfitLoss,
                            plBean.usTotalProfitLoss,
                            plBean.ashareTotalProfitLoss
                        )
                    }



                }

                is PositionState.Failed -> {
                    // The error view replaces the content, and its retry reloads with the current
                    // range.
                    showError()
                }
                else -> {

                }
            }

        }

        // The early return above has already checked that accountInfo is non-null.
        binding?.layoutStockPlTrade?.setAccountInfo(this@PLTradePageFragment.accountInfo!!)
        viewModel?.summaryLiveData?.observe(this, object : SafeObserver<TickerState>() {
            override fun onDataReceived(state: TickerState) {
                when (state) {
                    is TickerState.Success -> { binding?.layoutStockPlTrade?.setData(state.data) }
                    is TickerState.Failed-> { binding?.layoutStockPlTrade?.showEmptyState() }
                    else -> {}
                }
                // Scrolling is re-enabled after every summary state. This pairs with the disable
                // in onAccountUpdated.
                binding?.layoutStockPlTrade?.setRecyclerScrollable(true)
            }
        })

        // The result of the crypto check is passed to the periodical layout to redraw its month
        // view.
        CryptoOnceOpenedManager.getLazyInstance().checkOpened(this@PLTradePageFragment.accountInfo) { showTrend ->
            binding?.periodicalPlTrade?.refreshMonthView(showTrend)
        }
        // Each keyed result is stored in the periodical layout under its key, so answers to
        // onYearRequest and onMonthRequest land in matching slots. Failures are ignored, and the
        // layout keeps whatever it had.
        viewModel?.tickerListLiveData?.observe(this, object : SafeObserver<KeyedDataState>() {
            override fun onDataReceived(state: KeyedDataState) {
                when (state) {
                    is KeyedDataState.Success -> { binding?.periodicalPlTrade?.putData(state.key, state.data) }
                    is KeyedDataState.Failed -> {}

                    else -> {}
                }
            }
        })
        shareCallBack = object : ShareCallback {
            override fun onShare(type: Int) {
                // The share screen receives the current profit-loss state, the periodical layout's
                // cached keyed data wrapped as a Success, and its chosen type, month and year. It
                // also receives the rate layout's weighted type. Missing values fall back to an
                // empty key, 0 and 1.
                AccountPLShareChartActivity.launch(
                    requireContext(),
                    this@PLTradePageFragment.accountInfo!!,
                    type,
                    viewModel?.profitLossLiveData?.value,
                    KeyedDataState.Success(
                        binding?.periodicalPlTrade?.getCacheKey().orElse(""),
                        binding?.periodicalPlTrade?.getCacheData()
                    ),
                    binding?.periodicalPlTrade?.mNowChoiceType.orElse(0),
                    binding?.periodicalPlTrade?.selectMonth,
                    binding?.periodicalPlTrade?.selectYear,
                    binding?.layoutCumulativePlRateTrade?.mWeightedType.orElse(1)
                )

                // Types 0, 1 and 2 report the tabs all_pl, all_pl% and pl_calendar. Any other type
                // opens the share screen without a report.
                when (type) {
                    0 -> TalvidorReportManager.reportPageWithExtra(
                        "WtradePerformanceTradingpl",
                        "click",
                        ReportParams.from("content_type", "share_icon").addKeyMap("content_tab", "all_pl")
                    )

                    1 ->   TalvidorReportManager.reportPageWithExtra(
                        "WtradePerformanceTradingpl",
                        "click",
                        ReportParams.from("content_type", "share_icon").addKeyMap("content_tab", "all_pl%")
                    )

                    2 ->  TalvidorReportManager.reportPageWithExtra(
                        "WtradePerformanceTradingpl",
                        "click",
                        ReportParams.from("content_type", "share_icon").addKeyMap("content_tab", "pl_calendar")
                    )
                }
            }
        }
        // Share entry points are wired only for accounts where isArmsBroker is true. Otherwise the
        // layouts never receive a callback.
        if (TradeHelper.isArmsBroker(this@PLTradePageFragment.accountInfo)) {
            binding?.periodicalPlTrade?.setShareCallBack(shareCallBack)
            binding?.layoutCumulativePlTrade?.setShareCallBack(shareCallBack)
            binding?.layoutCumulativePlRateTrade?.setShareCallBack(shareCallBack)
        }


    }


    /**
     * Shows the loading state, then reloads everything with the current range.
     */
    override fun onRetry() {
        super.onRetry()
        showLoading()
        onAccountUpdated()

    }

    override fun getScrollableView(): View? {
        return binding?.tradePageScrollView
    }

    override fun scrollToTop() {
        super.scrollToTop()
        binding?.tradePageScrollView?.smoothScrollTo(0, 0)
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {

        // The separators are made thicker only when isCnLegacy is true.
        if (BaseApplication.instance.isCnLegacy()) {
            // 调整分隔线高度
            adjustSplitHeights()
        }

        // When isBroker9 is true, the allocation, the ticker list and two separators are hidden.
        // The market P&L view is shown with the account only when no market type was passed in.
        if (TradeHelper.isBroker9(this@PLTradePageFragment.accountInfo)
        ) {
            binding?.layoutAllocationPlTrade?.visibility = View.GONE
            binding?.split?.visibility = View.GONE
            binding?.split2?.visibility = View.GONE
            binding?.layoutStockPlTrade?.visibility = View.GONE
            if (TextUtils.isEmpty(viewModel?.accountType)) {
                binding?.hkMarketPLView?.visibility = View.VISIBLE
                binding?.hkMarketPLView?.mAccountInfo = this@PLTradePageFragment.accountInfo
            }
        }
        binding?.refreshLayout?.setSkinColorId(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
        binding?.layoutCumulativePlTrade?.setAccountInfo(this@PLTradePageFragment.accountInfo)
        // A tap that reselects the current non-custom period is ignored. 7007 always goes through,
        // so the range picker can be reopened.
        binding?.layoutCumulativePlTrade?.setDateCallBack(DateCallBack { period ->
            if (period == 7007 || periodType != period) {
                onPeriodSelected(period)
            }
        })
        // The layout asks whether the page is shown now.
        binding?.layoutCumulativePlTrade?.userVisibleCallBack = CumulativePLTradeLayout.UserVisibleCallBack { this.isUserVisible() }
        binding?.layoutCumulativePlRateTrade?.setAccountInfo(this@PLTradePageFragment.accountInfo)
        // When the rate layout reports completion, the cumulative data is loaded again.
        binding?.layoutCumulativePlRateTrade?.setCallBack(object : CumulativePLRateTradeLayout.Callback {
            override fun onComplete() {
                viewModel?.loadCumulativePL()
            }
        })
        // Year and month requests are forwarded with their key, and the answers come back through
        // tickerListLiveData.
        binding?.periodicalPlTrade?.mCallBack = (object : PeriodicalPLTradeLayout.PeriodicalCallback {
            override fun onYearRequest(key: String, startDate: String) {
                viewModel?.loadProfitRateYear(key, startDate)
            }

            override fun onMonthRequest(key: String, startDate: String, endDate: String) {
                viewModel?.loadProfitRateMonth(key, startDate, endDate)
            }
        })
        // The ticker list title is fixed to period 6006, which getPeriodKey labels "All", whatever
        // period is selected.
        binding?.layoutStockPlTrade?.setPeriodTitle(
            getPeriodDesc(6006),
            6006
        )
    }

    /**
     * 调整分隔线高度
     */
    private fun adjustSplitHeights() {
        // The height is converted once and applied to all five separators. Reassigning
        // layoutParams makes each view lay itself out again with the new height.
        val height3dp = 3.dpToPx()

        // 应用到所有分隔线view
        binding?.plRateSplit?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = height3dp
            view.layoutParams = layoutParams
        }
        binding?.split?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = height3dp
            view.layoutParams = layoutParams
        }
        binding?.split2?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = height3dp
            view.layoutParams = layoutParams
        }
        binding?.split3?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = height3dp
            view.layoutParams = layoutParams
        }
        binding?.split4?.let { view ->
            val layoutParams = view.layoutParams
            layoutParams.height = height3dp
            view.layoutParams = layoutParams
        }
    }


    /**
     * For 7007 nothing changes until the picker reports a range. Any other period is applied and
     * reloaded immediately. The report uses getPeriodKey's label as its event name and is skipped
     * for unknown codes; for example, 8008 reports "5Days".
     */
    private fun onPeriodSelected(period: Int) {
        if (period == 7007) {
            showCustomRangePicker()
        } else {
            setPeriodType(period)
            updateDisplay()
        }
        getPeriodKey(period)?.let {
            TalvidorReportManager.reportPageWithExtra(
                "PLTradePageFragment",it,null,
            )
        }
    }

    /**
     * 显示自定义日期选择器
     */
    private fun showCustomRangePicker() {
        // The picker opens with the helper's saved range preselected.
        val pickerDialog = TradeTimeRangePickerDialogLauncher.newInstance(
            null,
            ProfitPeriodHelper.startDate,
            ProfitPeriodHelper.endDate,
            1
        )
        pickerDialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            // Type and range are saved into the helper as well as into the local strings. This way
            // a later loadTradeData comparison finds them equal and does not reload a second time.
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                periodType = 7007
                ProfitPeriodHelper.saveSelectType(periodType)
                ProfitPeriodHelper.saveDateRange(fromDate, toDate)
                startDate = ProfitPeriodHelper.formatDateLocal(fromDate)
                endDate = ProfitPeriodHelper.formatDateLocal(toDate)
                updateDisplay()
            }

            // Dismissing without a selection leaves the period and dates unchanged.
            override fun onDialogDismissed() {
            }
        })
        pickerDialog.showByClassName(childFragmentManager)
    }

    /**
     * Pushes the period label to three layouts, decides whether to show the tips, then reloads
     * everything through onAccountUpdated. Every period change therefore costs a full reload.
     */
    private fun updateDisplay() {
        val periodDesc = getPeriodDesc(periodType)
        binding?.run {
            layoutCumulativePlTrade.updatePeriod(periodDesc, periodType)
            layoutCumulativePlRateTrade.setDurationText(periodDesc, periodType)
            layoutAllocationPlTrade.setPeriodTitle(periodDesc, periodType)

        }
        // The tips show when startDate is empty or falls on or before the fixed cutoff date. An
        // empty string never reaches parseDate because the || short-circuits.
        val showTips = TextUtils.isEmpty(startDate) || DateUtils2.parseDate(
            startDate,
            "yyyy-MM-dd"
        ).time -
            DateUtils2.parseDate("2021-05-08", "yyyy-MM-dd").time <= 0
        binding?.layoutCumulativePlTrade?.setHKTipsShow(showTips)
        onAccountUpdated()
    }

    /**
     * The whole refresh layout is hidden behind the shimmer until a Loaded state calls
     * showPageContent.
     */
    private fun showPageLoading() {
        binding?.plLoading?.setShimmerImageResId(shimmerResId)
        binding?.plLoading?.showShimmer()
        binding?.refreshLayout?.visibility = View.GONE
    }

    override val shimmerResId: Int get() {
        return com.talvidor.library.trade.R.drawable.bg_trade_profit_skeleton_v8
    }

    private fun showPageContent() {
        binding?.plLoading?.hideAll()
        binding?.refreshLayout?.visibility = View.VISIBLE
    }

    /**
     * 显示错误状态，允许重试
     */
    private fun showError() {
        // The retry action shows the shimmer and reloads with the current range. Content returns
        // only when a Loaded state arrives.
        binding?.plLoading?.clearBackgrounds()
        binding?.plLoading?.showErrorWithRetry {
            showPageLoading()
            onAccountUpdated()
        }
        binding?.refreshLayout?.visibility = View.GONE
    }

    /**
     * Both dates use the same flag, which is true unless isBroker9 holds with an accountType other
     * than "US". The flag is passed to ProfitPeriodHelper unchanged.
     */
    private fun setPeriodType(type: Int) {
        periodType = type
        ProfitPeriodHelper.saveSelectType(periodType)
        startDate = ProfitPeriodHelper.getPeriodStartText(
            periodType,
            !TradeHelper.isBroker9(this@PLTradePageFragment.accountInfo) || "US" == viewModel?.accountType
        )
        endDate = ProfitPeriodHelper.getTodayText(
            !TradeHelper.isBroker9(this@PLTradePageFragment.accountInfo) || "US" == viewModel?.accountType
        )
    }


    /**
     * Pull-to-refresh reloads with the current range. The spinner is stopped by the profit-loss
     * observer.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        onAccountUpdated()
    }

    /**
     * For 7007 the label is the saved range in the default pattern, joined by "- ". For other
     * periods it is the helper's summary. Outside CJK locales a trailing space is appended.
     */
    private fun getPeriodDesc(period: Int): String {
        var desc = if (period == 7007) {
            (DateUtils2.formatDate(
                ProfitPeriodHelper.startDate,
                DateUtils2.defaultPattern()
            )
                    + "- "
                    + DateUtils2.formatDate(ProfitPeriodHelper.endDate, DateUtils2.defaultPattern()))
        } else {
            ProfitPeriodHelper.getPeriodSummary(context, period)
        }
        if (!DeviceUtils.isCjkLocale()) {
            desc += " "
        }
        return desc
    }

    override val simpleClassName: String get() {
        return "TradeAccountP&L"
    }

    /**
     * Returns null for codes not listed, and onPeriodSelected then sends no report.
     */
    fun getPeriodKey(period: Int): String? {
        when (period) {
            28002 -> return "3Month"
            8008 -> return "5Days"
            1001 -> return "1Month"
            3003 -> return "6Month"
            5005 -> return "1Year"
            6006 -> return "All"
            4004 -> return "ThisYear"
            7007 -> return "Custom"
            else -> {}
        }
        return null
    }

    /**
     * 刷新页面数据
     */
    override fun onAccountUpdated() {

        // Ticker list scrolling is turned off during loading, except when isBroker9 is true, where
        // onViewReady has hidden the list.
        if (!TradeHelper.isBroker9(this@PLTradePageFragment.accountInfo)) {
            binding?.layoutStockPlTrade?.setRecyclerScrollable(false)
        }
        // 设置日期范围
        viewModel?.setDateRange(this.startDate, this.endDate)
        // 加载累计持仓损益数据
        viewModel?.loadCumulativePL()

        // 加载日期区间持仓分布数据
        if (TradeHelper.isArmsBroker(this@PLTradePageFragment.accountInfo)) {
            // Allocation range and ticker list loading happen only for accounts where isArmsBroker
            // is true.
            binding?.layoutAllocationPlTrade?.setDateRange(startDate, endDate, periodType)
            viewModel?.loadTickerProfitLossList()
        }

        // The periodical layout starts its own loads, and its requests come back through
        // mCallBack.
        binding?.periodicalPlTrade?.loadData()

    }


    /**
     * Implemented once in initListener. The type is passed on to the share screen, and the values
     * 0, 1 and 2 choose the reported tab.
     */
    interface ShareCallback {
        fun onShare(type: Int)
    }
}
