/*
 * Drives an option's mini chart: it applies ticker parameters, picks and loads the chart interval,
 * merges throttled quote pushes into the active chart model, and routes the chart's buy, sell,
 * position and order taps to the option trade API. applyTickerParams looks up the trade API for
 * the underlying, registers this presenter as its callback, and starts a minute-bar check whose
 * result may reset the chart type. Chart models are cached per interval in chartModels, so a
 * switch pauses the old model and resumes or creates the new one. The chart listener is bound on
 * start, on refreshTradeOrders and sometimes on apply, and unbound on stop and detach; trade data
 * then arrives through onChartTradeDataLoaded.
 */
package com.talvidor.commonmodule.ticker.chart.option;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.commonmodule.ticker.chart.trade.event.ChartTradeEvent;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderActionListener;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView;
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel;
import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionChartListener;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionQuickTradeViewModel;
import com.talvidor.commonmodule.trade.tickerapi.option.chart.SelectedOptionPosition;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfigViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionMiniChartPresenter extends BaseMiniChartPresenter<OptionChartLayout> implements OptionChartListener, OptionTradeCallback {
    /**
     * Last isSupport value from onOptionStatusChanged; together with tradeDataReady it gates
     * openOrder, touch-index trading and the shared trade-enabled flag.
     */
    protected boolean tradeEnabled;
    /**
     * Not assigned in this class; when true it enables trading in openOrder, configureChart and
     * updateTradeConfig whatever tradeEnabled says, and allows listener binding in
     * applyTickerParams.
     */
    protected boolean tradeDataReady;
    /**
     * Stored on each applyTickerParams and read only there, to allow binding the chart listener
     * before order data is loaded.
     */
    protected boolean forceRefresh;
    /**
     * Set through setTickerOption; when non-null it is used instead of the ticker key's type when
     * an order is opened.
     */
    private String tickerType;
    /**
     * Option trade API for the underlying, fetched in applyTickerParams; it stays null without a
     * trade service or when paperId is set, and most trade paths return early in that case.
     */
    private OptionTradeApi tradeHelper;
    /**
     * Option bean wrapped into the single OptionLeg of an order; openOrder drops taps while it is
     * null.
     */
    private TickerOptionBean tickerOption;
    /**
     * Parameters from the last applyTickerParams; openOrder reads the underlying id and stockId
     * from them.
     */
    private TickerData tickerParams;

    /**
     * Replaced on every applyTickerParams; onLoadFinish compares models by identity, so only the
     * newest check can reset the chart type.
     */
    private OptionHasMinuteKModel minuteKModel;
    /**
     * Set by a long press so that the click following the export popup is swallowed and does not
     * open full screen.
     */
    private boolean suppressNextClick;

    /**
     * Starts with isStarted false, so onQuoteUpdated ignores quotes until it becomes true.
     */
    OptionMiniChartPresenter() {
        isStarted = false;
    }

    /**
     * Public entry for new ticker parameters; returns the chart type that was chosen and applied.
     */
    public int setTickerParams(TickerData tickerParams, boolean isCloudTab, boolean restoreState, boolean loadTrades, boolean forceRefresh) {
        return applyTickerParams(tickerParams, isCloudTab, restoreState, loadTrades, forceRefresh);
    }

    /**
     * super.setTicker runs first so tickerKey is set before the trade lookup and before
     * resolveChartType builds models for it.
     */
    protected int applyTickerParams(TickerData params, boolean isCloudTab, boolean restoreState, boolean loadTrades, boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        super.setTicker(params.tickerKey, isCloudTab, restoreState, false, loadTrades);
        tickerParams = params;

        // Trade wiring is skipped when no trade service is present or paperId is non-empty, which
        // leaves tradeHelper as it was.
        if (this.tradeService != null && CollectionUtils.isEmpty(params.paperId)) {
            // The trade API is looked up by stockId; when stockId is empty and a ticker key
            // exists, the key's belongTickerId is used instead, so stockId "" with belongTickerId
            // "X" looks up "X".
            String stockId = TextUtils.isEmpty(params.stockId) && params.tickerKey != null ? params.tickerKey.belongTickerId : params.stockId;

            tradeHelper = this.tradeService.getOptionServiceFor(stockId);
            if (tradeHelper != null) {
                tradeHelper.setOptionCallback(this);
                ChartTradeOrderViewModel viewModel = checkTdEnabled();
                // The chart listener is bound only when order lines are enabled, tradeDataReady is set
                // or a forced refresh was asked for. With no attached view checkTdEnabled returns
                // null, so binding waits for onStartChart.
                if (viewModel != null && (viewModel.isPriceUnitLoaded() || tradeDataReady || this.forceRefresh)) {
                    tradeHelper.bindChartListener(params.tickerKey.tickerId, this);
                }
            }
        }
        // Starts the minute-bar check for the option; its result is handled in onLoadFinish.
        requestMinuteK(params.tickerKey.tickerId);
        return resolveChartType();
    }

    /**
     * Registering after load still routes the result to onLoadFinish, which checks it against this
     * field.
     */
    private void requestMinuteK(String tickerId) {
        minuteKModel = new OptionHasMinuteKModel(tickerId);
        minuteKModel.load();
        minuteKModel.register(this);
    }

    @Override
    public void onOptionStatusChanged(boolean isSupport, boolean isTradable) {
        // Alerts are reloaded only when support changes, for example false to true, while the
        // trade config is pushed on every call.
        boolean bindBroker = tradeEnabled != isSupport;
        tradeEnabled = isSupport;
        if (bindBroker) {
            reloadAlerts();
        }
        if (tickerParams != null && tickerParams.tickerKey != null) {
            updateTradeConfig(tradeEnabled, tickerParams.tickerKey.isOption());
        }
    }

    /**
     * Reads the saved time range and keeps it only if the layout's initial tab types list it;
     * otherwise it falls back to 101. With no view or no tab list the saved value is kept, and the
     * type is applied without saving it as a manual switch.
     */
    private int resolveChartType() {
        int cachedType = ChartUtils.loadTimeRange();
        if (getView() != null) {
            List<MiniBaseChartLayout.ChartType> optionChartTypes = getView().getInitChartTypes();
            if (optionChartTypes != null) {
                boolean supported = false;
                for (int i = 0; i < optionChartTypes.size(); i++) {
                    if (optionChartTypes.get(i).chartType == cachedType) {
                        supported = true;
                        break;
                    }
                }
                if (!supported) {
                    cachedType = 101;
                }
            }
        }
        setChartInterval(cachedType, false);
        return cachedType;
    }

    @Override
    public void loadChart(int type, boolean switchSave) {
        setChartInterval(type, switchSave);
    }

    @Override
    public void setChartInterval(int chartType, boolean switchSave) {
        super.setChartInterval(chartType, switchSave);
        if (chartIntervalType == chartType || this.tickerKey == null) {
            return;
        }
        if (chartType != chartIntervalType) {
            // The outgoing interval's model is paused but stays cached in chartModels for a later
            // switch back.
            BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
            if (model != null) {
                model.onPause();
            }
        }

        // Types PeriodTypeUtils counts as basic or group-200 keep the type as requestType with
        // style 501; any other type sets requestType to -1 and style 503, and that style is handed
        // to createChartModel.
        if (PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isGroup200(chartType)) {
            this.requestType = chartType;
            chartIntervalType = chartType;
            this.chartStyle = 501;
        } else {
            this.requestType = -1;
            chartIntervalType = chartType;
            this.chartStyle = 503;
        }
        // Saved so that resolveChartType and configureChart restore this interval later.
        ChartUtils.saveTimeRange(chartType);
        if (getView() != null) {
            getView().setCurrentTabByType(chartIntervalType);
            getView().refreshTabs();
        }
        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model == null) {
            // A new model is registered once here; a cached one is only resumed, which keeps it
            // from being registered twice.
            model = createChartModel(chartIntervalType, chartStyle);
            model.register(this);
            chartModels.put(chartIntervalType, model);
        } else {
            model.resume();
        }
        model.setIndicatorsEnabled(isIndicatorModeOn);
        model.setChartIndex(requestType);
        resetTouchStates();
        // resumeChart gives the index handed to the view together with the previous close.
        int index = model.resumeChart();
        BaseMiniChartPresenter.ChartView view = getView();
        // Without a view the model is still prepared, but bindings and chart state wait until the
        // next call with a view.
        if (view == null) return;
        refreshChartBindings();
        // The previous close is read from the chart state's view model and passed as null when the
        // state or its model is missing.
        view.updateChartState(index, model.getChartState() == null || model.getChartState().getModel() == null ? null : ((ChartViewModel) model.getChartState().getModel()).getPreClose());
    }

    @Override
    protected BaseMiniUsChartModel createChartModel(int chartType, int needsRefresh) {
        List<String> tickerIds = new ArrayList<>();
        tickerIds.add(this.tickerKey.tickerId);
        BaseMiniUsChartModel<FastjsonQuoteGwInterface> algoModel = new OptionMiniUsChartModel(tickerIds, chartType, needsRefresh, indicatorIds, !PeriodTypeUtils.isTypeOneOrTwo(chartType), !BaseApplication.instance.isSgAccount());
        // Auto refresh follows the ticker's real-time loop flag, and the refresh mode follows
        // chartMode.
        algoModel.setAutoRefresh(this.tickerKey.isHaveRealTimeLoopPer());
        algoModel.setRefreshMode(this.chartMode);
        return algoModel;
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isLocal, boolean hasMore, boolean hasData) {
        super.onLoadFinish(model, errorCode, msg, isLocal, hasMore, hasData);
        final OptionChartLayout view = getView();
        if (view == null) return;
        // After the base handling, a minute-bar check that reports no minute bars makes the layout
        // select chart type index 0 and reset.
        if (model == minuteKModel && !minuteKModel.getHasMinuteK()) {
            view.selectChartTypeAndReset(0);
        }
    }

    @Override
    public void onQuoteUpdated(TickerQuote quote) {
        // isRising is updated from the change ratio before the view checks, so it stays current
        // even when the chart is not ready.
        if (quote == null) return;
        final String close;
        final Date tradeTime;
        if (quote.getChangeRatio() != null) {
            isRising = ChartValueParser.parseFloat(quote.getChangeRatio()) > 0;
        }
        OptionChartLayout view = getView();
        // A quote is dropped unless the view is ready, the current model has a chart state, close
        // is non-empty and the presenter is started.
        if (view == null || !view.isChartReady()) return;
        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model == null || model.getChartState() == null) return;
        tradeTime = quote.getTradeTime();
        close = quote.getClose();
        if (TextUtils.isEmpty(close)) return;
        if (!this.isStarted) {
            return;
        }
        // Throttle around lastRefreshTime. At 200 ms or more, the price is merged on the UI
        // thread. Under 200 ms, the newest price replaces the pending one and is posted after
        // the rest of the window; for example, 50 ms since the last refresh gives a 150 ms wait.
        long dDiff = System.currentTimeMillis() - lastRefreshTime;
        if (dDiff >= 200) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The merge runs on the main thread; any queued pending price is removed first
                    // so an older price cannot land after this one.
                    boolean merged = model.mergePushData(close, tradeTime);
                    mainHandler.removeCallbacks(pendingRunnable);
                    // When the merge fails and the price differs from the pending one, it is kept
                    // and retried after 200 ms.
                    if (merged || TextUtils.equals(close, pendingPrice)) {
                        return;
                    }
                    pendingPrice = close;
                    pendingTradeTime = tradeTime;
                    mainHandler.postDelayed(pendingRunnable, 200L);
                }
            });
        } else {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingPrice = close;
            pendingTradeTime = tradeTime;
            mainHandler.postDelayed(pendingRunnable, 200L - dDiff);
        }
        // The touch price is updated for every accepted quote, whichever throttle branch ran.
        applyTouchPrice(close);
    }

    @Override
    protected void refreshChartBindings() {
        chartData = new ChartData();
        chartData.setChartHeight((int) refreshBuySellTips());
        ChartTouchContext context = new ChartTouchContext();
        context.supported = !isDisplayOnly;
        context.clickListener = chartClickListener;
        context.selectListener = chartSelectListener;
        context.gestureListener = chartTouchListener;
        context.paintingEnabled = enabled;
        context.floatViewCallback = floatViewCallback;
        context.indicatorClickListener = indicatorClickListener;
        context.tradeMultiListener = chartEventListener;
        context.alertListener = alertChangeListener;
        chartData.touchContext = context;
        // accumulate layout feature bits
        chartData.flags += 16;
        if (this.tickerKey.isCNExchange()) {
            chartData.flags += 4;
        }
        boolean tipEnabled = ChartTipHelper.getInstance().isTipEnabled();
        chartData.flags += tipEnabled ? 8 : 0;
        chartData.flags += 2;
        chartData.flags++;
        chartData.setChartType(1);
        chartData.setLayoutMode(ChartConfigManager.getInstance().getSettings());
        // Indicator ids are filtered before the indicator list is built from them.
        chartData.setIndicators(UsChartUtil.createIndicatorList(UsChartUtil.filterIndicatorList(indicatorIds)));
        OptionChartLayout layout = getView();
        if (layout != null) {
            // The new data reaches the chart only while a layout is attached.
            layout.showChartWithIndex(chartData, requestYearlyTrades());
        }
    }

    /**
     * Layout code 17: the chart's settings changed, so the chart data is built again from them and
     * the current chart is redrawn.
     */
    public void refreshChartStyle() {
        if (this.tickerKey == null) return;
        refreshChartBindings();
        refreshChart();
    }

    /**
     * Layout code 20: binds the chart listener again, so the option trade API sends this option's
     * position and orders anew (onChartTradeDataLoaded).
     */
    public void refreshTradeOrders() {
        if (tradeHelper != null && this.tickerKey != null) {
            tradeHelper.bindChartListener(this.tickerKey.tickerId, this);
        }
    }

    protected int requestYearlyTrades() {
        // 6 on the CN legacy build, 2 otherwise. The value is passed to showChartWithIndex.
        return BaseApplication.instance.isCnLegacy() ? 6 : 2;
    }

    /**
     * Hook for the trade and dialog option charts: the chart went back to its latest bars.
     */
    protected void onChartReset() {
    }

    /**
     * Hook for the trade and dialog option charts: the bar at the end of the visible range
     * changed; needUpdate when the shown data must be refreshed.
     */
    protected void onChartItemChanged(int scrollEndPos, boolean needUpdate) {
    }

    protected float refreshBuySellTips() {
        // Base chart height for the current context, cast to int when it sizes the ChartData.
        return ChartUtils.getChartBaseHeight(BaseApplication.instance.getCurrentContext());
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> newChartState, boolean isFirst, boolean restore) {
        // Chart trading is on when options are supported or tradeDataReady is set. The saved time range
        // is then re-applied, which does nothing if it already equals chartIntervalType.
        super.configureChart(newChartState, isFirst, restore);
        // The touch index can be null; when it exists the crosshair is turned on in every case.
        if (newChartState.getTouchIndex() != null) {
            newChartState.getTouchIndex().setTradeSupported(tradeEnabled || tradeDataReady);
            newChartState.getTouchIndex().setShowCrosshair(true);
        }
        if (this.tickerKey != null) {
            int currentType = ChartUtils.loadTimeRange();
            // The saved range is re-applied with isManualSwitch as the save flag.
            this.setChartInterval(currentType, this.isManualSwitch());
            if (getView() != null) {
                getView().setCurrentTabByType(currentType);
                getView().refreshTabs();
            }
        }
    }

    @Override
    public void onStartChart() {
        // Refresh and alerts resume before the base onStartChart. The chart listener is rebound here
        // because onStopChart and detachView unbind it.
        requestRefresh();
        reloadAlerts();
        super.onStartChart();
        if (tradeHelper != null && this.tickerKey != null) {
            tradeHelper.bindChartListener(this.tickerKey.tickerId, this);
        }
    }

    @Override
    public void onStopChart() {
        // Unbinds after the base stop, pairing with the bind in onStartChart.
        super.onStopChart();
        if (tradeHelper != null && this.tickerKey != null) {
            tradeHelper.unbindChartListener(this.tickerKey.tickerId, this);
        }
    }

    public void setTickerOption(TickerOptionBean optionBean, String tickerType) {
        // Needed before openOrder can act, which returns while the bean is null.
        tickerOption = optionBean;
        this.tickerType = tickerType;
    }

    /**
     * Each guard drops the tap silently: no trade API, no underlying id, trading off while
     * tradeDataReady is unset, or no option bean set through setTickerOption.
     */
    protected void openOrder(Context context, String tickerId, boolean action) {
        if (tradeHelper == null) return;
        if (tickerParams == null || tickerParams.tickerKey == null) return;
        if (CollectionUtils.isEmpty(tickerParams.tickerKey.belongTickerId)) return;
        if (!tradeEnabled && !tradeDataReady) return;
        if (tickerOption == null) return;
        // Opens the order dialog for the underlying; when a tab is picked, the CN legacy build
        // posts a ChartTradeEvent, a loaded order view model gets the selected position, and
        // otherwise a one-leg order is opened.
        tradeHelper.showOptionOrderDialog(context, tickerParams.tickerKey.belongTickerId, new OptionPageController() {
            @Override
            public void onTabSelected(int index) {
                if (BaseApplication.instance.isCnLegacy()) {
                    EventBus.getDefault().post(new ChartTradeEvent(tickerId, action));
                    return;
                }

                ChartTradeOrderViewModel viewModel = checkTdEnabled();
                // With order data loaded the tap only marks the selected position in the quick
                // trade view model and no order dialog is opened.
                if (viewModel != null && viewModel.isOrderLoaded()) {
                    OptionQuickTradeViewModel alertsViewModel = unsubscribeAlerts();
                    if (alertsViewModel != null) {
                        alertsViewModel.setSelectedPosition(new SelectedOptionPosition(tickerId, action));
                    }
                    return;
                }

                OptionLeg optionLeg = new OptionLeg();
                optionLeg.setTickerOptionBean(tickerOption);
                // Buy taps pass true and give action 1; sell taps give -1.
                optionLeg.setAction(action ? 1 : -1);
                optionLeg.setGravity(1);

                ArrayList<OptionLeg> legs = new ArrayList<>();
                legs.add(optionLeg);
                // Both stockId and the tapped tickerId must be non-empty, otherwise the tab pick
                // opens nothing.
                if (tickerParams != null && !TextUtils.isEmpty(tickerParams.stockId) && !TextUtils.isEmpty(tickerId)) {
                    // The type from setTickerOption takes priority; the empty string and 1 are
                    // passed as given.
                    tradeHelper.openOptionOrderWithLegs(context, index, tickerParams.stockId, tickerType != null ? tickerType : tickerParams.tickerKey.getTickerType(), "", 1, tickerId, legs);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        }, false, false);
    }

    @Override
    protected int getChartStyle() {
        // Fixed style for every option mini chart.
        return 16;
    }

    private  OnChartClickListener chartClickListener = new OnChartClickListener() {
        // Consumes the first click after a long press and resets the flag; any other click
        // requests full screen.
        @Override
        public void onClick(int tab, int position) {
            if (suppressNextClick) {
                suppressNextClick = false;
                return;
            }
            onChartClick();
        }
    };

    private void onChartClick() {
        notifyFullScreen();
    }

    /**
     * Only buy and sell taps act, both through openOrder; the other chart trade callbacks do
     * nothing.
     */
    private TradeMultiListener chartEventListener = new TradeMultiListener() {

        @Override
        public void onPositionClick(ChartTouchEvent event, Context context) {
        }

        @Override
        public void onOrderClick(OrderItem orderItem, Context context) {
        }

        @Override
        public void onOrderCancel(OrderItem orderItem, Context context) {
        }

        @Override
        public void onBuyClick(String tickerId, Context context) {
            openOrder(context, tickerId, true);
        }

        @Override
        public void onSellClick(String tickerId, Context context) {
            openOrder(context, tickerId, false);
        }

        @Override
        public void onDesignatedRangeClick(long oId, long eId, String[] orderIds, Context context) {
        }

        @Override
        public void onOrderModify(Context context, OrderItem result, String message, OrderActionListener orderTradeListener) {
        }

        @Override
        public void onOrdersCancel(Context context, List<OrderItem> olist) {
        }

        @Override
        public void onOrdersModify(Context context, List<OrderItem> olist, OrderItem item, String message, OrderActionListener orderActionListener) {
        }
    };

    private ChartGestureListener chartTouchListener = new ChartGestureListener() {
        // The export is placed at the touch point with its coordinates truncated to ints.
        @Override
        public void onLongPress(ChartExport export, float touchX, float touchY) {
            final OptionChartLayout layout = getView();
            if (layout == null) return;
            suppressNextClick = true;
            layout.showExport(export, (int) touchX, (int) touchY);
        }
    };

    @Override
    public void onChartTradeDataLoaded(ChartTradePosition tradePosition, List<? extends ChartTradeOrder> list, List<BracketOrder> bracketOrders, List<? extends PriceSection> sections) {
        final OptionChartLayout layout = getView();
        if (layout != null) {
            // The wildcard lists are cast to their concrete element types for the layout; data is
            // dropped while detached.
            layout.updateTradeOrders(tradePosition, (List<ChartTradeOrder>) list, bracketOrders, (List<PriceSection>) sections);
        }
    }

    @Override
    public void onOptionUpdated() {

    }

    @Override
    public void detachView() {
        // Unbinds after the base detach; onStartChart binds it again.
        super.detachView();
        if (tradeHelper != null && this.tickerKey != null) {
            tradeHelper.unbindChartListener(this.tickerKey.tickerId, this);
        }
    }

    @Override
    public void attachView(OptionChartLayout layout) {
        // Order-line taps on the layout's trade order view go to tradeOrderListener, and the trade
        // config is pushed again because updateTradeConfig needs a view.
        super.attachView(layout);
        if (layout != null) {
            ChartTradeOrderView chartTradeOrderView = layout.getChartTradeOrderView();
            if (chartTradeOrderView != null) {
                chartTradeOrderView.setChartTradeOrderActionListener(tradeOrderListener);
            }
        }
        if (tickerParams != null && tickerParams.tickerKey != null) {
            updateTradeConfig(tradeEnabled, tickerParams.tickerKey.isOption());
        }
    }

    /**
     * Rounds y through the trade API's symbol formatting: y becomes text, is formatted and parsed
     * back; when that parse gives 0, y is left as it was. The same point is changed and returned.
     */
    public com.github.mikephil.charting.utils.MPPointD formatPricePoint(com.github.mikephil.charting.utils.MPPointD point) {
        if (tradeHelper != null) {
            String symbol = String.valueOf(point.y);
            String formatSymbol = tradeHelper.formatSymbol(symbol);
            double value = NumberUtils.parseDouble(formatSymbol);
            if (value != 0) {
                point.y = (value);
            }
        }
        return point;
    }

    /**
     * Returns the trade order view model of the attached layout, or null when detached; callers
     * read its load flags.
     */
    protected ChartTradeOrderViewModel checkTdEnabled() {
        OptionChartLayout layout = getView();
        if (layout == null) return null;
        return ChartTradeOrderViewModel.Companion.fromView(layout);
    }

    /**
     * Returns the quick trade view model of the attached layout, or null when detached.
     */
    protected OptionQuickTradeViewModel unsubscribeAlerts() {
        OptionChartLayout layout = getView();
        if (layout == null) return null;
        return OptionQuickTradeViewModel.Companion.from(layout);
    }

    private final ChartTradeOrderActionListener tradeOrderListener = new ChartTradeOrderActionListener() {
        // A position tap closes the position through the quick trade view model when position data
        // is loaded, and otherwise shows the option info.
        @Override
        public void onPositionClick(ChartTradePosition item, Context context) {
            if (item == null) return;

            ChartTradeOrderViewModel viewModel = checkTdEnabled();
            if (viewModel != null && viewModel.isPositionLoaded()) {
                OptionQuickTradeViewModel alertsViewModel = unsubscribeAlerts();
                if (alertsViewModel != null) {
                    alertsViewModel.notifyClosePosition(item.position);
                }
                return;
            }

            if (tradeHelper != null) {
                tradeHelper.showOptionInfo(context, item);
            }
        }

        @Override
        public void onOrderClick(ChartTradeOrder item, Context context) {
            // Order taps and cancel taps open the order through the trade API and need a trade
            // API, an item and a context.
            if (tradeHelper != null && item != null && context != null) {
                tradeHelper.showOptionItemWithListener(context, item, null);
            }
        }

        @Override
        public void onOrderCancelClick(ChartTradeOrder item, Context context) {
            if (tradeHelper != null && item != null && context != null) {
                tradeHelper.showOptionItem(context, item);
            }
        }

        @Override
        public void onOrderModify(Context context, ChartTradeOrder oData, String message, OrderActionListener cb) {
            if (oData != null) {
                tradeHelper.showOptionChart(context, oData, message, cb);
            }
        }

        @Override
        public void onOrdersCancel(Context context, List<? extends ChartTradeOrder> orders) {
            if (orders != null) {
                tradeHelper.showOptionList(context, orders);
            }
        }

        @Override
        public void onOrderModifyInGroup(Context context, List<? extends ChartTradeOrder> allOrders, ChartTradeOrder data, String message, OrderActionListener cb) {
            if (data != null) {
                tradeHelper.showOptionChart(context, data, message, cb);
            }
        }
    };

    /**
     * Pushes trade state into the chart config view model shared through the layout's context; it
     * needs both a trade API and an attached view.
     */
    private void updateTradeConfig(boolean isTradeSupported, boolean isOption) {
        if (tradeHelper == null) {
            return;
        }
        final OptionChartLayout layout = getView();
        if (layout == null) return;
        final ChartConfigViewModel viewModel = ChartConfigViewModel.Factory.fromContext(layout.getContext());
        if (viewModel != null) {
            // Trade is enabled when tradeDataReady is set, or when the API has option data and trading
            // is supported.
            viewModel.getTradeEnabled().setValue(tradeDataReady || (tradeHelper.hasOptionData() && isTradeSupported));
            // Trade restriction follows whether the ticker key is an option.
            viewModel.getTradeRestricted().setValue(isOption);
        }
    }
}
