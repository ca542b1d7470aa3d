/*
 * Runs the big-button option order screen. On view creation it reads its arguments and the
 * strategy's stock ticker, sets up pull-to-refresh, subscribes to quote, realtime strategy,
 * account, leg and permission LiveData, and then configures the head view. Realtime strategy
 * updates reach the chart-trade layout, the NBBO view and the head view only when their legs and
 * strategy match the strategy bean held locally. The account, NBBO and permission view models are
 * scoped to the activity and shared with it, while the head, chart-order and event models belong
 * to this fragment. EventBus registration and chart listening follow onResume and onPause, and a
 * dismiss event sends an analytics report built from the current chart and quote view states.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionPermissionViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.ticker.ScrollState
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.ticker.manager.TickerManager
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.PlaceOptionOrderActivityV2
import com.talvidor.library.broker.talvidor.option.v2.normal.head.OptionPlaceOrderNormalHeadViewModel
import com.talvidor.library.broker.talvidor.option.v2.normal.quote.StockQuoteViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderBigButtonViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderEventViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPlaceOptionOrderBigButtonBinding
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.networkapi.logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as a PriceClickListener whose click is a no-op, and as a ChartTradeOrderView.Container
 * whose anchor is the chart-trade layout.
 */
@ScopedTypeAnnotation(TradePage.BigButtonPlaceOrder)
class PlaceOptionOrderBigButtonFragmentV2 : AppBaseFragment<FragmentPlaceOptionOrderBigButtonBinding, PlaceOptionOrderBigButtonViewModel>(), FragmentWarnIgnore, PriceClickListener, ChartTradeOrderView.Container {
    companion object {
        /**
         * A null bundle leaves arguments null, so loadArguments never sets tickerType and it stays
         * null.
         */
        fun newInstance(bundle: Bundle?): PlaceOptionOrderBigButtonFragmentV2 {
            val fragment = PlaceOptionOrderBigButtonFragmentV2()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set from the "ticker_type" argument in loadArguments, defaulting to an empty string when the
     * key is absent, and passed to optionChartTradeLayout.initData.
     */
    private var tickerType:String? = null
    /**
     * Created on first access, from getCustomViewModel or loadArguments; that same instance is
     * handed to the big-button view model, so both work on one strategy state.
     */
    private val optionStrategyModel by lazy {
        OptionStrategyAsyncViewModel.create(this, "create OptionStrategyAsyncViewModel by PlaceOptionOrderBigButtonFragmentV2")
    }

    /**
     * The activity-scoped models here are shared with the host activity and its other fragments,
     * while the viewModels ones live only as long as this fragment.
     */
    private val accountViewModel by activityViewModels<PlaceOptionOrderAccountViewModel>()
    private val headViewModel by viewModels<OptionPlaceOrderNormalHeadViewModel>()
    private val nbboViewModel by activityViewModels<OptionNbboViewModel>()
    private val permissionViewModel by activityViewModels<OptionPermissionViewModel>()
    private val chartTradeOrderViewModel by viewModels<ChartTradeOrderViewModel>()
    private val eventViewModel by viewModels<PlaceOptionOrderEventViewModel>()

    /**
     * A factory lambda is used so the screen's view model is built with optionStrategyModel; the
     * empty string is passed as the key argument of getViewModel.
     */
    override fun getCustomViewModel(): PlaceOptionOrderBigButtonViewModel {
        return getViewModel(PlaceOptionOrderBigButtonViewModel::class.java, "") { PlaceOptionOrderBigButtonViewModel(optionStrategyModel) }
    }

    /**
     * loadArguments runs before observeViewModels, so tickerType and the loaded flags are set
     * before any observer that reads them is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("option_PlaceOptionOrderBigButtonFragmentV2", "onViewCreated")
        loadArguments()
        setupRefresh()
        observeViewModels()
        setupHeadView()
    }

    fun loadArguments() {
        headViewModel.showPriceInfo = false
        // Marks position and order data as already loaded on the chart-order view model.
        chartTradeOrderViewModel.setPositionLoaded(true)
        chartTradeOrderViewModel.setOrderLoaded(true)
        // The NBBO legs and the stock quote are loaded only when a stock ticker id exists; with a
        // null id both steps are skipped.
        optionStrategyModel.stockTickerId?.let { tickerId ->
            nbboViewModel.loadFromLegs(tickerId, optionStrategyModel.getOptionLegList(false))
            binding.stockQuoteView.loadTicker(tickerId)
        }
        arguments?.let {
            tickerType = it.getString("ticker_type", "")
        }
    }

    /**
     * The first action scrolls to the top and starts a refresh, asking the indicator to finish
     * after 2000 ms, while refreshAllData itself asks for 500 ms. The second action does nothing.
     */
    private val actionBarCallback = object : TradeActionBar.ActionCallback {
        override fun onFirstAction() {
            binding.refreshLayout.autoRefresh()
            binding.refreshLayout.finishRefresh(2000)
            binding.scrollView.smoothScrollTo(0, 0)
        }

        override fun onSecondAction() {
        }
    }

    fun observeViewModels() {
        // The action bar callback is installed only when the host is PlaceOptionOrderActivityV2;
        // any other host receives none.
        observeLifecycleEvents(onCreate = {
            (activity as? PlaceOptionOrderActivityV2)?.setActionBarCallback(actionBarCallback)
        })
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            viewModel.optionIndex = binding.root.width
        }
        // If any registration below throws, the exception is printed and the registrations after
        // it in this block are skipped.
        try {
            optionStrategyModel.apply {
                observeQuote(viewLifecycleOwner, object : SafeObserver<TickerQuote>() {
                    override fun onDataReceived(data: TickerQuote?) {
                        binding.stockQuoteView.updateQuote(data)
                    }
                })
                // If the realtime reference or its merged data is null at this moment, this
                // observer is never attached.
                optionRealtimeRef?.get()?.mergedTickerData?.observe(viewLifecycleOwner) { tickerOptionRealTime ->
                    Logger.info("option_PlaceOptionOrderFragmentV2", "156 tickerOptionRealTimeSubscriberViewModel strategyTickerRealTime ---> change $tickerOptionRealTime")
                    // Updates are dropped while the strategy model cannot supply a bean.
                    val bean = optionStrategyModel.fetchStrategyBean(false) ?: return@observe
                    // A bean update is applied only when both the leg ticker-id key and the
                    // strategy match the held bean. For example, held legs A and B against
                    // incoming legs A and C give different keys, so the update is ignored and data
                    // for another leg set never reaches the views.
                    if (tickerOptionRealTime is OptionStrategyBean) {
                        val leftIdList = OptionStrategyManager.buildTickerIdKey(bean.optionLegList)
                        val rightIdList = OptionStrategyManager.buildTickerIdKey(tickerOptionRealTime.optionLegList)
                        if (leftIdList != rightIdList) {
                            Logger.info("option_PlaceOptionOrderFragmentV2", "163 tickerOptionRealTimeSubscriberViewModel strategyTickerRealTime ---> change\trightIdList not equals $leftIdList---$rightIdList")
                            return@observe
                        } else {
                            if (bean.strategy != tickerOptionRealTime.strategy) {
                                Logger.info("option_PlaceOptionOrderFragmentV2", "169 tickerOptionRealTimeSubscriberViewModel strategyTickerRealTime ---> change\tstrategy not equals ${bean}.strategy---$tickerOptionRealTime.strategy")
                                return@observe
                            }
                            tickerOptionRealTime.optionLegList?.let {
                                binding.headView.bindLegs(it, strategy=tickerOptionRealTime.strategy)
                            }
                        }
                    }
                    // Updates that are not strategy beans skip these checks and arrive here
                    // directly; a null update yields a null tickerRealTime, which is still passed
                    // on to the views.
                    val tickerRealTime = tickerOptionRealTime?.buildTickerRealtime(true)
                    binding.optionChartTradeLayout.setTickerRealTime(tickerRealTime)
                    binding.optionNbboView.bindTicker(tickerOptionRealTime)
                    binding.headView.updateChart(tickerRealTime)
                }
            }
            // The chart-trade layout is initialised with a clone of the first leg; with no legs
            // the layout is left untouched, but showChartOrder still runs for the account's
            // broker.
            accountViewModel.data.observe(viewLifecycleOwner) {
                it?.let { accountInfo ->
                    optionStrategyModel.getOptionLegList()?.getOrNull(0)?.clone()?.let { leg ->
                        binding.optionChartTradeLayout.apply {
                            initData(accountInfo, leg, tickerType)
                            setOrientation(Configuration.ORIENTATION_PORTRAIT)
                        }
                    }
                    TickerManager.getInstance().getOptionTicker(optionStrategyModel.stockTickerId).showChartOrder(it.brokerId)
                }
            }
            // On a leg change the head view is always rebound. The chart layout is re-initialised
            // only when there is exactly one leg (a null list counts as 0), and a missing account
            // value returns from the whole observer.
            optionStrategyModel.legsUpdated.observeSafe(viewLifecycleOwner) { _, _ ->
                binding.headView.bindStrategy(optionStrategyModel.fetchStrategyBean(), optionStrategyModel.stockTickerId)
                val legs = optionStrategyModel.getOptionLegList()
                if ((legs?.size).orElse(0) == 1) {
                    legs?.firstOrNull()?.clone()?.let { newLeg ->
                        binding.optionChartTradeLayout.initData(
                            accountViewModel.data.value ?: return@observeSafe,
                            newLeg,
                            tickerType
                        )
                        binding.optionChartTradeLayout.setOrientation(Configuration.ORIENTATION_PORTRAIT)
                    }
                }
            }
            // permissionObserver detaches itself after its first value, so onHiddenChanged
            // attaches it again.
            permissionViewModel.subscriptionStatus.observe(viewLifecycleOwner, permissionObserver)
            // Only a true dismiss event sends a report, using the label stored in eventViewModel.
            eventViewModel.dismissEvent.observe(viewLifecycleOwner) {
                if (it) reportButtonClick(eventViewModel.orderActionLabel)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the dialog only for an explicit false; null or true shows nothing. Either way the
     * observer removes itself after the first delivered value.
     */
    private val permissionObserver = object : SafeObserver<Boolean>() {
        override fun onDataReceived(b: Boolean?) {
            if (b == false) DialogHelper.showSimpleDialog(context, null,
                getString(R.string.Options_Quotes_SJ_1001))
            permissionViewModel.subscriptionStatus.removeObserver(this)
        }
    }

    fun setupRefresh() {
        // A pull gesture calls refreshAllData, which ends the indicator after 500 ms.
        binding.refreshLayout.setOnRefreshListener { ->
            refreshAllData()
        }
    }

    fun setupHeadView() {
        binding.headView.showChartOrder = true
    }

    override fun onResume() {
        super.onResume()
        binding.optionChartTradeLayout.startListening()
        // 注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Mirrors onResume by stopping chart listening and unregistering from EventBus; the option
     * cache for the stock ticker is cleared each time the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        binding.optionChartTradeLayout.stopListening()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        optionStrategyModel.stockTickerId?.let {
            TickerManager.getInstance().getOptionTicker(it).clearOptionCache()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the chart-trade layout's views once the fragment's view is destroyed.
        binding.optionChartTradeLayout.releaseViews()
    }

    override fun getAnchorView(): View? {
        return binding.optionChartTradeLayout
    }

    override fun onPriceClick(price: String?) {
    }

    /**
     * Always returns false.
     */
    fun isPriceClickEnabled() = false

    override fun onContainerAttached(chartTradeOrderView: ChartTradeOrderView) {

    }

    /**
     * Refreshes stock realtime data and forces an HTTP refresh of the option data, then resets the
     * head chart; either reference may be null, and that refresh is then skipped.
     */
    private fun refreshAllData() {
        optionStrategyModel.tickerRealtimeRef?.get()?.refresh()
        optionStrategyModel.optionRealtimeRef?.get()?.tryRefreshHttpData(true)
        binding.headView.resetChart()
        binding.refreshLayout.finishRefresh(500)
    }

    /**
     * Receives ScrollState events only between onResume and onPause. When enabled is true, both
     * the refresh layout and the scroll view are disabled, and the reverse when it is false; a
     * null event is ignored.
     */
    @Subscribe
    fun onEvent(scrollState: ScrollState?) {
        scrollState ?: return
        binding.refreshLayout.setEnabled(!scrollState.enabled)
        binding.scrollView.setEnabled(!scrollState.enabled)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reattaches the one-shot permission observer each time the fragment becomes visible
        // again.
        if (!hidden) permissionViewModel.subscriptionStatus.observe(viewLifecycleOwner, permissionObserver)
    }

    // 下单点击上报
    private fun reportButtonClick(orderLabel: String?) {
        // The report is abandoned silently when there are no legs, no first leg for the strategy
        // name, or no activity, and any exception is caught and printed.
        try {
            val legs = optionStrategyModel.getOptionLegList() ?: return
            val firstLeg = OptionStrategyManager.getFirstOptionLeg(optionStrategyModel.strategyName, legs)
            firstLeg ?: return
            // These providers use the same owners as the property delegates, so the head and NBBO
            // lookups return the instances this fragment already uses.
            val headViewModel = ViewModelProvider(this).get(OptionPlaceOrderNormalHeadViewModel::class.java)
            val nbboViewModel = activity?.let { ViewModelProvider(it).get(OptionNbboViewModel::class.java) }
            nbboViewModel ?: return
            val stockQuoteViewModel = ViewModelProvider(this).get(StockQuoteViewModel::class.java)

            // Joins the leg ticker ids with commas and then drops the trailing comma, so ids 11
            // and 22 give "11,22". An empty list makes subSequence throw, the catch below absorbs
            // it, and no report is sent.
            val realTickerIds = StringBuilder()
            legs.forEach { leg ->
                realTickerIds.append("${leg.tickerId},")
            }
            val realTickerIdStr = realTickerIds.subSequence(0, realTickerIds.length - 1).toString()
            // 期权行情
            val optionQuoteVisible = if (headViewModel.chartLayoutVisible.value == true) "Y" else "N"
            // 期权图表
            val optionShowState = if (headViewModel.chartEnabled.value == true) {
                if (headViewModel.chartIconOpen.value == true) "open" else "narrow"
            } else {
                "null"
            }
            // 下单流程状态
            val orderState = if (nbboViewModel.bboDetailsVisibleLiveData.value == true) "best" else "detail"
            // 标的物行情
            val stockQuoteVisible = if (stockQuoteViewModel.combinedChartState.value == true) "Y" else "N"
            // 标的物图表
            val stockShowState = if (stockQuoteViewModel.stockChartEnabled.value == true) {
                // The let only returns the inner value, giving "open" or "narrow" for the stock
                // chart.
                let {
                    if (stockQuoteViewModel.stockChartIconOpen.value == true) "open" else "narrow"
                }
            } else {
                "null"
            }
            // 期权图表周期
            val optionQuoteTimeRange = if (headViewModel.chartLayoutVisible.value == true) {
                // The time-range code is mapped to a label only when the option chart layout is
                // visible; an unlisted code gives "Unknown", and a hidden layout gives "null".
                when (ChartUtils.loadTimeRange()) {
                    101 -> "1D"
                    102 -> "5D"
                    301 -> "Daily"
                    302 -> "Weekly"
                    311 -> "1Min"
                    312 -> "5Min"
                    else -> "Unknown"
                }
            } else "null"
            // 标的物图表周期
            val stockQuoteTimeRange = if(stockQuoteViewModel.combinedChartState.value == true) {
                // Does the same mapping as above for the stock chart, gated by combinedChartState
                // instead of chartLayoutVisible.
                when (ChartUtils.loadTradeMagicTimeRange()) {
                    101 -> "1D"
                    102 -> "5D"
                    301 -> "Daily"
                    302 -> "Weekly"
                    311 -> "1Min"
                    312 -> "5Min"
                    else -> "Unknown"
                }
            } else "null"

            // Symbol is always included; the other keys are added only when a strategy bean
            // exists, so without a bean the report carries Symbol alone.
            val params = ReportParams.from("Symbol", firstLeg.unSymbol)
            optionStrategyModel.fetchStrategyBean()?.let {
                params.addKeyMap("TickerId", realTickerIdStr)
                params.addKeyMap("Button", orderLabel)
                params.addKeyMap("OrderPageStyle", "BigButton")
                params.addKeyMap("OptionType", it.direction)
                params.addKeyMap("OptionExpireDate", it.expireDate)
                params.addKeyMap("OptionExercisePrice", it.strikePrice)
                params.addKeyMap("Strategy", it.strategy)
                params.addKeyMap("ShowOptionQuotes", optionQuoteVisible)
                params.addKeyMap("OptionChartScale", optionShowState)
                params.addKeyMap("OrderScale", orderState)
                params.addKeyMap("ShowUnderlyingChart", stockQuoteVisible)
                params.addKeyMap("StockChartScale", stockShowState)
                params.addKeyMap("OptionChartTimeGranularity", optionQuoteTimeRange)
                params.addKeyMap("StockChartTimeGranularity", stockQuoteTimeRange)
            }
            // Sent under the page name "PlaceOptionOrderActivityV2" with the event "order".
            TalvidorReportManager.reportPageWithExtra("PlaceOptionOrderActivityV2", "order", params)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
