/*
 * Shows one ticker's profit and loss for one securities account: a summary chart, an
 * equity-versus-option pie chart, a paged list of trade records and a list of dividend records.
 * start() packs the account id and ticker into the Intent, and initData() checks them and hands
 * the ticker to the view model. initListeners() uses the ticker and isCrypto that initData() set,
 * adds the two child fragments and wires pull-to-refresh, load-more and the year menu.
 * initObservers() turns the view model's summary, trend and trade-list LiveData into views. Every
 * period change goes through loadPageData(), which pushes the chart range (rangeType/rangeValue)
 * and the trade-record year range (startDateText/endDateText) into the view model.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseActivityKt
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.vm.ProfitTickerDetailViewModel
import com.talvidor.library.broker.common.home.page.fragment.pl.view.DateCallBack
import com.talvidor.library.broker.common.tradeshare.pl.TickerPlDetailShareActivity
import com.talvidor.library.broker.talvidor.profit.fragment.TickerBonusFragmentV7
import com.talvidor.library.broker.talvidor.profit.fragment.TickerTradeFragmentV7
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityProfitDetailLayoutV7Binding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeItem
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.icon.TickerIconLoader
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class ProfitTickerDetailActivityV7 : BaseActivityKt<ProfitTickerDetailViewModel>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays 0 until initData() reads the extra; a read of -1 means the extra was missing, and the
     * activity then finishes.
     */
    private var secAccountId: Long = 0
    private var ticker: TickerBase? = null
    /**
     * End of the chart range: today from getTodayEst() for preset periods, or the formatted
     * to-date after a custom pick. It is sent with rangeType to the pie chart, to both fragments
     * and to setDateRange().
     */
    private var rangeValue: String? = null
    /**
     * Selected chart period code, passed to setSummary() and the pie chart; it is 7007 only after
     * a custom range is picked in the dialog.
     */
    private var chartType = 0

    /**
     * Set only by the custom range picker; they seed the picker when it reopens and are passed to
     * setSummary() on every summary update.
     */
    private var rangeStartDate: Date? = null
    private var rangeEndDate: Date? = null
    private var dateOrderPopup: DropMenuV7Popup? = null
    private var endDateText: String? = null
    /**
     * Start of the chart range; after a custom pick it holds the formatted from-date instead of a
     * period start.
     */
    private var rangeType: String? = ProfitPeriodHelper.getPeriodStartDate(6006)
    private var pageType = 1
    /**
     * Year filter for trade records, kept apart from the chart range and sent through
     * setYearRange(); endDateText stays null until loadData() or a menu choice sets it.
     */
    private var startDateText: String? = ProfitPeriodHelper.getPeriodStartDate(3003)

    /**
     * addFragment() checks these tags so a fragment already registered under the same tag is not
     * added a second time.
     */
    private val recordsTag = "recordsFragmentTag"
    private val dividendTag = "dividendFragmentTag"
    /**
     * Trade records gathered across pages: cleared on a first page, appended on each Loaded state,
     * and handed whole to tradeFragment.
     */
    private val tradeItems = ArrayList<TickerPLSummayTradeItem>()

    private var isCrypto = false
    /**
     * Inflated in onPreCreate() and nulled in onDestroy(); every access goes through ?. so
     * callbacks that run after destroy do nothing.
     */
    private var binding: ActivityProfitDetailLayoutV7Binding? = null

    /**
     * Created in initListeners() only when a ticker is present, so both can stay null.
     */
    private var tradeFragment: TickerTradeFragmentV7? = null
    private var bonusFragment: TickerBonusFragmentV7? = null

    /**
     * Options show their raw symbol and the underlying ticker's icon; other tickers show the
     * display symbol and their own icon. The share button is added only in the global or Singapore
     * region, and only for an account that TradeHelper reports as an ARMS or Singapore broker.
     */
    override fun refreshActionBar() {
        super.refreshActionBar()
        if (ticker != null) {
            val icon: String?
            if (ticker!!.isOption()) {
                setTitle(ticker!!.getSymbol())
                icon = TickerIconLoader.getIconUrl(ticker!!.getBelongTickerId())
            } else {
                setTitle(ticker!!.getDisSymbol())
                icon = TickerIconLoader.getIconUrl(ticker!!.getTickerId())
            }


            // The icon loads only when the URL is non-empty and the logo feature is on; the
            // loadIcon() drawable serves as both placeholder and error image.
            if (!icon.isNullOrEmpty() && QuotesFeatures.getInstance().isLogoEnabled()) {
                getCustomActionBar().getL1RoundView().visibility = View.VISIBLE
                val placeHolder = TickerIconLoader.loadIcon(
                    this,
                    ticker!!.getTickerId(),
                    ticker!!.getName()
                )
                ImageLoader.withActivity(this)
                    .loadUrl(icon)
                    .placeholderDrawable(placeHolder)
                    .errorDrawable(placeHolder)
                    .into(getCustomActionBar().getL1RoundView())
            }
            if (BaseApplication.instance.isGlobalRegion || BaseApplication.instance.isSgRegion) {
                val account =
                    TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId)
                if (account != null && (TradeHelper.isArmsBroker(account) || TradeHelper.isSingaporeBroker(
                        account
                    ))
                ) {
                    getCustomActionBar().setR1Item(
                        ActionBar.CallbackMenuItem(
                            com.talvidor.resource.R.drawable.icon_vector_nav_share,
                            { shareProfitLoss(this@ProfitTickerDetailActivityV7, account) }
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads the latest summary held by the view model, formats the equity and option totals in its
     * currency with two decimals, opens the share screen with the chart title and change view,
     * then reports a click with content_type share_btn.
     */
    private fun shareProfitLoss(activity: ProfitTickerDetailActivityV7, accountInfo: AccountInfo) {
        val currencyId = CurrencyUtils.getCurrencyId(activity.onSucceeded()?.summaryLiveData?.value?.getCurrency())
        TickerPlDetailShareActivity.start(
            activity, accountInfo, activity.ticker,
            ProfitLossInfo(
                activity.binding?.layoutTradeProfitPlTrade?.tvChangeTemp,
                NumberUtils.formatAmount(NumberUtils.parseFloat(activity.onSucceeded()?.summaryLiveData?.value?.totalEquityProfitLoss), currencyId, 2, true),
                NumberUtils.formatAmount(NumberUtils.parseFloat(activity.onSucceeded()?.summaryLiveData?.value?.totalOptionProfitLoss), currencyId, 2, true),
                title = activity.binding?.layoutTradeProfitPlTrade?.getChartTitle()
            )
        )
        TalvidorReportManager.reportPageWithExtra(
            activity.getPageName(), "click",
            ReportParams.from("content_type", "share_btn")
        )
    }

    /**
     * The binding is inflated here so that getCustomContentView() can return its root;
     * getLayoutResId() returns 0 because the content view comes from the binding.
     */
    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        binding = ActivityProfitDetailLayoutV7Binding.inflate(LayoutInflater.from(this))
    }

    override fun getCustomContentView(): View? {
        return binding?.root
    }

    /**
     * Removes both fragments before dropping the references and the binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 安全移除Fragments
        removeFragment(tradeFragment)
        removeFragment(bonusFragment)
        tradeFragment = null
        bonusFragment = null

        binding = null
    }

    /**
     * Resets the chart to period 6006 ending today, sets the year filter's end to today, then
     * loads. The loading skeleton stays up until a non-null summary or trend list arrives, because
     * only those observers call hideLoading().
     */
    override fun loadData() {
        showLoading()

        chartType = 6006
        pageType = ProfitPeriodHelper.getPeriodCode(chartType)
        rangeType = ProfitPeriodHelper.getPeriodStartDate(chartType)
        rangeValue = ProfitPeriodHelper.getTodayEst()
        endDateText = ProfitPeriodHelper.getTodayEst()

        loadPageData()

    }

    /**
     * Finishes early when the Intent, the account id (read with a -1 default) or the ticker extra
     * is missing; the rest of the activity checks ticker for null because of this path.
     */
    override fun initData() {
        val preferenceService =
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)!!
        setTheme(ThemeUtils.getTransparentNoTitleThemeRes(preferenceService.count))
        // activity传参非法检测
        val intent = getIntent()
        if (null == intent) {
            Logger.error("打开个股盈亏页  参数不对")
            finish()
            return
        }
        secAccountId = intent.getLongExtra("sec_account_id", -1L)

        val tickerObj = intent.getSerializableExtra("ticker")
        if (-1L == secAccountId || null == tickerObj) {
            Logger.error("打开个股盈亏页  参数不对")
            finish()
            return
        }
        ticker = tickerObj as TickerBase
        if (ticker == null) {
            finish()
        }
        isCrypto = ColorUtils.isCrypto(ticker)

        // For an option the view model gets the underlying ticker id, while the symbol passed is
        // still the option's display symbol.
        var tickerId = if (ticker!!.isOption()) {
            ticker?.getBelongTickerId()
        } else {
            ticker?.getTickerId()
        }
        onSucceeded()?.setAccount(tickerId, ticker?.getDisSymbol(), secAccountId)
    }

    /**
     * Hands the content and loading layouts to the base class for its loading display, and starts
     * in the refreshing state until the first summary arrives.
     */
    override fun initListeners() {
        contentLayout = binding?.SwipeRefreshLayout
        loadingLayout = binding?.customLoadingLayout
        binding?.layoutTradeProfitPlTrade?.setIsCrypto(isCrypto)

        binding?.SwipeRefreshLayout?.setOnRefreshListener(this)
        binding?.SwipeRefreshLayout?.setRefreshing(true)

        // Load-more asks the view model for the next trade page; the result comes back through
        // tradeListLiveData.
        binding?.SwipeRefreshLayout?.setOnLoadmoreListener { onRefreshRequested(this, it) }

        // The dividend section starts hidden and is shown only once a summary carries dividend
        // items.
        binding?.lineLayoutDividendRecords?.visibility = View.GONE
        binding?.layoutDividendRecords?.visibility = View.GONE

        if (ticker != null) {
            // The pie chart and both fragments get the same account, ticker and chart range here;
            // later period changes refresh the pie chart through setTickerInfo(), while the
            // fragments get new data through setData().
            binding?.rlPieChartView?.setTickerInfo(secAccountId, ticker!!.getTickerId(), ticker!!.getDisSymbol(), rangeType, rangeValue)
            binding?.rlPieChartView?.setCrypto(isCrypto)

            tradeFragment = TickerTradeFragmentV7.newInstance(secAccountId, ticker, rangeType, rangeValue)
            addFragment(tradeFragment!!, recordsTag, R.id.contentTradeRecords)

            bonusFragment = TickerBonusFragmentV7.newInstance(
                secAccountId,
                ticker!!.getTickerId(),
                ticker!!.getDisSymbol(),
                rangeType,
                rangeValue
            )
            addFragment(bonusFragment!!, dividendTag, R.id.contentDividendRecords)

            // Crypto and option tickers never show the pie chart; the summary observer hides it
            // for them as well.
            if (isCrypto || ColorUtils.isOptionTicker(ticker)) {
                binding?.lineRlPieChartView?.visibility = View.GONE
                binding?.rlPieChartView?.visibility = View.GONE
            }
        }


        // Menu labels come from getYearLabels(); onDateOrderSelected() maps each position back to
        // a date range.
        var dateOrderArray = ArrayList<String>()
        dateOrderArray.addAll(ProfitPeriodHelper.getYearLabels(this))

        binding?.layoutChangeDateOrder?.setOnClickListener {
            showDateOrderMenu(this, dateOrderArray, it)
        }
    }

    /**
     * Delegates load-more to the view model; the refresh layout argument is not read.
     */
    private fun onRefreshRequested(
        activity: ProfitTickerDetailActivityV7,
        refreshLayout: RefreshLayout
    ) {
        activity.onSucceeded()?.loadMoreTrades()
    }

    /**
     * 显示日期排序选择菜单
     */
    private fun showDateOrderMenu(
        activity: ProfitTickerDetailActivityV7,
        dateOrderArray: ArrayList<String>,
        anchorView: View
    ) {
        // The popup is built once with the first entry preselected; the listener is set again on
        // each tap, and tapping the anchor toggles the popup open or closed.
        if (activity.dateOrderPopup == null) {
            val popup = DropMenuV7Popup(
                activity,
                dateOrderArray,
                DensityUtils.dpToPx(activity, 100f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popup.setSelectedPosition(0)
            activity.dateOrderPopup = popup
        }

        activity.dateOrderPopup!!.setListener { position, item ->
            onDateOrderSelected(activity, dateOrderArray, position, item)
        }

        if (!activity.dateOrderPopup!!.isShowing) {
            // Drops below the menu anchor, shifted 10dp to the left.
            activity.dateOrderPopup!!.showAsDropDown(
                activity.binding?.layoutChangeDateOrder,
                -DensityUtils.dpToPx(activity, 10f),
                0
            )
        } else {
            activity.dateOrderPopup!!.dismiss()
        }
    }

    /**
     * 处理日期排序选择回调
     */
    private fun onDateOrderSelected(
        activity: ProfitTickerDetailActivityV7,
        dateOrderArray: ArrayList<String>,
        position: Int,
        item: String
    ) {
        // The label is updated before any checks, so it changes even when the date range stays the
        // same.
        activity.binding?.tvChangeDateOrder?.text = item
        // Position 1 uses period 3003 through today and position 2 uses period 4004 through today.
        // Higher positions take the label one slot earlier in the array and parse a year from it.
        // Position 0 fails the position > 1 test, so the previous dates are sent to setYearRange()
        // again.
        when (position) {
            1 -> {
                activity.startDateText = ProfitPeriodHelper.getPeriodStartDate(3003)
                activity.endDateText = ProfitPeriodHelper.getTodayEst()
            }
            2 -> {
                activity.startDateText = ProfitPeriodHelper.getPeriodStartDate(4004)
                activity.endDateText = ProfitPeriodHelper.getTodayEst()
            }
            else -> {
                // 具体年份
                if (position > 1 && position <= dateOrderArray.size) {
                    val yearText = dateOrderArray[position - 1]
                    // An empty label returns before the view model is updated.
                    if (TextUtils.isEmpty(yearText)) return
                    // The resource formatted with an empty argument is stripped from the label,
                    // leaving the year digits for parseYear().
                    val fYear = activity.getString(R.string.YK_JYJL_ZQ_003, "")
                    val year = NumberUtils.parseYear(yearText.replace(fYear, ""))
                    val nextYear = year + 1
                    // Years before 2018 leave the previous dates in place. For example, a label
                    // for 2021 gives start "2021-01-01" and end "2022-01-01", because only the
                    // year is then moved forward by one.
                    if(year >= 2018) {
                        // 设置日历
                        val calendar = Calendar.getInstance()
                        calendar[Calendar.YEAR] = year
                        calendar[Calendar.MONTH] = 0
                        calendar[Calendar.DAY_OF_MONTH] = 1
                        calendar[Calendar.HOUR_OF_DAY] = 0
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        activity.startDateText  =
                            DateUtils2.format(calendar.time, "yyyy-MM-dd")
                        calendar[Calendar.YEAR] = nextYear
                        activity.endDateText =
                            DateUtils2.format(calendar.time, "yyyy-MM-dd")
                    }
                }
            }
        }
        activity.onSucceeded()?.setYearRange(activity.startDateText, activity.endDateText)
    }

    /**
     * 安全地添加Fragment
     */
    private fun addFragment(fragment: Fragment, tag: String, containerId: Int) {
        if (!fragment.isAdded && supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.executePendingTransactions()
            fragmentTransaction.add(containerId, fragment, tag)

            // 使用commitAllowingStateLoss避免状态丢失异常
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 安全地移除Fragment
     */
    private fun removeFragment(fragment: Fragment?) {
        // Does nothing for a null fragment or one that is not added.
        if (fragment != null && fragment.isAdded) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.executePendingTransactions()
            fragmentTransaction.remove(fragment)

            // 使用commitAllowingStateLoss避免状态丢失异常
            fragmentTransaction.commitAllowingStateLoss()
        }
    }


    /**
     * Sends the chart range first, then triggers loadAll(), then sends the year range for trade
     * records. loadData(), onRefresh(), changeDateRange() and updateQueryParams() all come through
     * here.
     */
    private fun loadPageData() {
        onSucceeded()?.setDateRange(rangeType, rangeValue)

        onSucceeded()?.loadAll()

        // 加载交易记录
        onSucceeded()?.setYearRange( startDateText, endDateText)
    }


    /**
     * Pull-to-refresh reloads with the current chart range and year filter.
     */
    override fun onRefresh() {
        loadPageData()
    }

    /**
     * ViewModelProvider scopes the view model to this activity, so repeated calls return the same
     * instance.
     */
    override fun onNoHardware(): ProfitTickerDetailViewModel {
        return provideViewModel()
    }

    protected fun provideViewModel(): ProfitTickerDetailViewModel {
        return ViewModelProvider(this, ViewModelFactory()).get(
            ProfitTickerDetailViewModel::class.java
        )
    }


    /**
     * Returns the shared list itself, so callers that change it change what the trade fragment is
     * given.
     */
    fun getTradeItems(): ArrayList<TickerPLSummayTradeItem> {
        return tradeItems
    }

    override fun initObservers() {
        // finishRefresh() runs even for a null summary, but a null summary keeps the loading view
        // and the current sections as they are.
        onSucceeded()?.summaryLiveData?.observe(this, object : SafeObserver<TickerProfitLossSummaryResponse?>() {
            override fun onDataReceived(response: TickerProfitLossSummaryResponse?) {
                binding?.SwipeRefreshLayout?.finishRefresh()
                if (response == null) {
                    return
                }

                hideLoading()
                binding?.layoutTradeProfitPlTrade?.setSummary(
                    response,
                    chartType,
                    rangeStartDate,
                    rangeEndDate
                )


                val account = TradeAccountDataManager.getInstance()
                    .getAccountBySecId(secAccountId)
                val isCrypto = this@ProfitTickerDetailActivityV7.isCrypto
                // The pie chart is hidden for crypto or option tickers, when the account is not
                // found, or when the account does not support option trading.
                if (isCrypto || ColorUtils.isOptionTicker(ticker) || (account == null || !account.isSupportOptionTrade)) {
                    binding?.rlPieChartView?.visibility = View.GONE
                    binding?.lineRlPieChartView?.visibility = View.GONE
                } else {
                    binding?.rlPieChartView?.setCharType(chartType)
                    binding?.rlPieChartView?.renderPieWithoutCrypto(
                        account,
                        NumberUtils.parseFloat(response.totalEquityProfitLoss),
                        NumberUtils.parseFloat(response.totalOptionProfitLoss),
                        CurrencyUtils.getCurrencyId(response.currency)
                    )

                    // 当盈亏值都为0的时候，隐藏饼图.
                    if (!(abs(NumberUtils.parseFloat(response.totalEquityProfitLoss)) > 0) &&
                            !(abs(NumberUtils.parseFloat(response.totalOptionProfitLoss)) > 0)) {
                        binding?.rlPieChartView?.visibility = View.GONE
                        binding?.lineRlPieChartView?.visibility = View.GONE
                    } else {
                        binding?.rlPieChartView?.visibility = View.VISIBLE
                        binding?.lineRlPieChartView?.visibility = View.VISIBLE
                    }

                }

                // Dividends are handed to bonusFragment only when the list is non-empty; otherwise
                // the whole section is hidden.
                if (CollectionUtils.isEmpty(response.dividendItems)) {
                    binding?.lineLayoutDividendRecords?.visibility = View.GONE
                    binding?.layoutDividendRecords?.visibility = View.GONE
                } else {
                    bonusFragment?.setData(response.dividendItems)
                    binding?.lineLayoutDividendRecords?.visibility = View.VISIBLE
                    binding?.layoutDividendRecords?.visibility = View.VISIBLE
                }

            }
        })

        // A null trend list is ignored. The chart's callback asks for more trades, the same
        // request that load-more makes.
        onSucceeded()?.trendLiveData?.observe(this, object : SafeObserver<List<TickerPLSummayTrendItem>>() {
            override fun onDataReceived(list: List<TickerPLSummayTrendItem>?) {
                val listCopy: List<TickerPLSummayTrendItem> = list ?: return

                hideLoading()
                binding?.layoutTradeProfitPlTrade?.setChartData(listCopy) {
                    onSucceeded()?.loadMoreTrades()
                }
            }
        })

        // 观察交易记录状态
        onSucceeded()?.tradeListLiveData?.observe(this, object : SafeObserver<ProfitTickerDetailViewModel.TradeListState?>() {
            // Only Loaded states are handled, and they are ignored before tradeFragment exists.
            // For example, a first page of 20 with a next page leaves 20 items and calls
            // finishLoadMore(); a following page of 5 with no next page leaves 25 items and marks
            // no more data.
            override fun onDataReceived(state: ProfitTickerDetailViewModel.TradeListState?) {
                if (state == null) {
                    return
                }
                if (state is ProfitTickerDetailViewModel.TradeListState.Loaded) {
                    if(tradeFragment == null) {
                        return
                    }
                    // 如果是刷新，清空之前的数据
                    if (state.isFirstPage) {
                        getTradeItems().clear()
                        binding?.SwipeRefreshLayout?.resetNoMoreData()
                    }

                    // 根据是否还有更多数据来设置LoadMore状态
                    if (!state.hasNextPage) {
                        binding?.SwipeRefreshLayout?.finishLoadMoreWithNoMoreData()
                    } else {
                        binding?.SwipeRefreshLayout?.finishLoadMore()
                    }

                    state.dataList?.let { getTradeItems().addAll(it) }

                    tradeFragment?.setData(getTradeItems())
                    // An empty list after merging makes the fragment run onUnload().
                    if (CollectionUtils.isEmpty(getTradeItems())) {
                        tradeFragment?.onUnload()
                    }
                }
            }
        })

        // 设置 TickerPlTrade 的日期回调
        binding?.layoutTradeProfitPlTrade?.setDateCallBack(object : DateCallBack {
            override fun onDateSelected(index: Int) {
                changeDateRange(index)
            }
        })


        onSucceeded()?.loadAll()

    }



    /**
     * Code 7007 only opens the custom picker and changes nothing until a range is chosen. Any
     * other code is saved as the selection, sets the chart range from that period through today,
     * updates the pie chart and reloads.
     */
    private fun changeDateRange(index: Int) {
        if (index == 7007) {
            showDateRangePicker()
        } else {
            chartType = index
            // store select type
            ProfitPeriodHelper.saveSelectType(index)

            rangeType = ProfitPeriodHelper.getPeriodStartDate(index)
            rangeValue = ProfitPeriodHelper.getTodayEst()
            binding?.rlPieChartView?.setTickerInfo(secAccountId, ticker!!.getTickerId(), ticker!!.getDisSymbol(), rangeType, rangeValue)
            loadPageData()
        }
    }

    /**
     * 显示时间范围选择器
     */
    private fun showDateRangePicker() {
        // The picker opens on the last custom range, which is null before the first pick, with
        // mode 1. Choosing a range saves the 7007 selection and the dates, and the formatted dates
        // become rangeType and rangeValue. Dismissing the picker keeps the previous state.
        val dateRangeArguments =
            TradeTimeRangePickerDialogLauncher.newInstance(null, rangeStartDate, rangeEndDate, 1)

        dateRangeArguments.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                // 保存自定义日期范围
                chartType = 7007
                ProfitPeriodHelper.saveSelectType(chartType)
                rangeStartDate = fromDate
                rangeEndDate = toDate
                // 保存日期范围
                ProfitPeriodHelper.saveDateRange(rangeStartDate, rangeEndDate)
                // update params
                updateQueryParams(
                    ProfitPeriodHelper.formatDateLocal(fromDate),
                    ProfitPeriodHelper.formatDateLocal(toDate)
                )
            }

            override fun onDialogDismissed() {
                // 不需要处理
            }
        })
        val fragmentManager = supportFragmentManager
        dateRangeArguments.show(fragmentManager)
    }

    /**
     * Replaces the chart range with the given strings and reloads everything through
     * loadPageData().
     */
    fun updateQueryParams(type: String?, value: String?) {
        rangeType = type
        rangeValue = value
        loadPageData()
    }

    /**
     * Skeleton image shown while the page loads.
     */
    override fun getShimmerImageResId(): Int {
        return R.drawable.bg_trade_profit_ticker_detail_skeleton
    }

    override fun getLayoutResId(): Int {
        return 0
    }

    /**
     * Also used as the page name for the share-click report.
     */
    override fun getPageName(): String {
        return "Stock_comulative_PL"
    }

    companion object {
        /**
         * 启动个股盈亏详情页
         */
        @JvmStatic
        fun start(context: Context, secAccountId: Long, ticker: TickerBase?) {
            val intent = Intent(context, ProfitTickerDetailActivityV7::class.java)
            intent.putExtra("sec_account_id", secAccountId)
            if (ticker != null) {
                intent.putExtra("ticker", ticker)
            }
            context.startActivity(intent)
        }
    }

    interface BooleanCallback {
        fun onResult(result: Boolean)
    }
}
