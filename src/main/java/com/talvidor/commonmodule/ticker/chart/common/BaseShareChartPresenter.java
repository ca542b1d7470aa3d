/*
 * Base presenter for a ticker's price chart. It keeps chart models in a SparseArray keyed by
 * drawing interval type, relays their load results to a ChartView, and folds trade data and alerts
 * into the chart config before each redraw. bindChart stores the ticker and options, wires the
 * quote and trade APIs, then calls the subclass's prepareChart. Each load that finishes for the
 * current interval goes through onLoadFinish, then showChart and applyChartSettings, then
 * view.onChartDataReady. Trade-data and tips callbacks reload through a 600 ms throttle based on
 * the static lastUpdateTime, which all instances share. The anonymous listener fields are handed
 * to the chart and route touches, indicator edits and order actions back here.
 */
package com.talvidor.commonmodule.ticker.chart.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.event.ChartSymbolParams;
import com.talvidor.commonmodule.share.model.BaseShareUsChartModel;
import com.talvidor.commonmodule.share.model.CryptoShareUsChartModel;
import com.talvidor.commonmodule.share.model.ShareUsChartModel;
import com.talvidor.commonmodule.share.model.WarrantShareUsChartModel;
import com.talvidor.commonmodule.support.CountdownPresenter;
import com.talvidor.commonmodule.ticker.RefreshFlags;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.TouchState;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.TradeChartConverter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.ChartTickerAlertListener;
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.model.OrderGroup;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.OrderDisplayData;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionDisplayData;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.trade.tickerapi.TickerChartApi;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTipsListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeDataListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.alert2.AlertItem;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.share.helper.ShareChartHelper;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartOptions;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.chart2.DealItem;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.chart2.SummaryItem;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.ChartLoadListener;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.v3.listener.MainChartClickListener;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.financechats.v3.listener.RefreshStateListener;
import com.talvidor.financechats.v3.listener.SubChartClickListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.ServerTimeSync;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Generic over its view contract V. It implements the alert, tips, trade-data and model-listener
 * callbacks so that chart models and trade APIs report straight into it. Subclasses must supply
 * getChartType and prepareChart.
 */
public abstract class BaseShareChartPresenter<V extends BaseShareChartPresenter.ChartView> extends BaseSharePainterDataPresenter<V> implements ChartTickerAlertListener, TickerTipsListener, TickerTradeDataListener, BaseModel.ModelListener {
    protected Context appContext;
    protected ChartData chartPainter;
    private FullScreenListener fullScreenListener;
    protected TickerKey tickerInfo2;
    protected ChartOptions chartParams;
    /**
     * Field initializers run in declaration order, so this service is already set when
     * isSecondChartMode reads it further down.
     */
    protected FeatureSettings settingService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    protected boolean changeRatioEnabled;
    /**
     * Set to true in showChart once a chart state reaches the view. onBuySellTipsLoaded returns
     * early until then. onDataLoaded still stores its converted lists first and only skips the
     * reload.
     */
    protected volatile boolean isChartReady;
    protected TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
    protected TickerTradeApi tradeEventApi;
    protected TickerChartApi tradeQuoteApi;
    protected Date currentDate;
    protected DataLevelBean realtimeInfo;
    private CountdownPresenter cleanTimer;
    protected int selectedIndex = -1;
    private boolean hasDataLoaded;
    /**
     * Bound to the main looper. onLoadFinish uses it to post the delayed pre-close update.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private TickerAlert alertService;
    private boolean hasInitialData;
    protected List<Integer> indicatorTypes = new ArrayList<>();
    protected String currentTickerId;
    private ChartParams paintServer;
    /**
     * These four trade lists stay null until onDataLoaded converts trade data. applyChartSettings
     * passes them to the chart config as they are, so every redraw uses the latest set.
     */
    private List<ChartTouchEvent> tradeOrderMarks;
    private List<OrderItem> positionLines;
    private List<DealItem> dealMarkers;
    private List<SummaryItem> tradeSummaries;
    /**
     * Filled only while empty, by initTips or onBuySellTipsLoaded. The first non-empty list is
     * kept and later lists are ignored.
     */
    protected List<BuySellRecord> tradeTips = new ArrayList<>();
    /**
     * Recorded by applyChartSettings when the view reports a chart width of 0. While true, the
     * throttle adds 600 ms to its base time, which pushes the reload into the deferred branch.
     */
    private volatile boolean isChartUnsized;
    protected final AtomicBoolean loadingState = new AtomicBoolean(true);
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * presenter. detachView clears every callback on it.
     */
    protected Handler delayHandler = new Handler();
    /**
     * Asks the current model to update the latest price for currentTickerId at currentDate. If the
     * model returns false, the task queues itself again after 200 ms. It stops when the ticker id
     * is empty, the view is gone or disabled, or no model exists for the current interval.
     */
    protected Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(currentTickerId)) return;
            final ChartView view = getView();
            if (view == null || !view.isChartEnabled()) {
                return;
            }
            BaseShareUsChartModel model = getCurrentModel();
            if (model == null) {
                return;
            }
            if (!model.updateLatestPrice(currentTickerId, currentDate)) {
                // Removing pending copies before reposting keeps at most one retry queued.
                delayHandler.removeCallbacks(refreshTask);
                delayHandler.postDelayed(refreshTask, 200L);
            }
        }
    };

    /**
     * The scroll, touch, symbol and params event objects are created once, changed in place and
     * reposted on the default EventBus, not rebuilt for each event.
     */
    private ScrollState scrollState = new ScrollState(true);
    private TouchState touchState = new TouchState();
    private ChartSymbolParams symbolParams = new ChartSymbolParams();
    private com.talvidor.commonmodule.event.ChartParams chartParamsEvent = new com.talvidor.commonmodule.event.ChartParams();
    protected ChartSelectListener chartSelectListener = new ChartSelectListener() {
        @Override
        public void onScrollStateChanged(boolean enable) {
            scrollState.enabled = enable;
            EventBus.getDefault().post(scrollState);
        }

        @Override
        public void onDragStateChanged(boolean press) {

        }

        @Override
        public void onTouchStateChanged(boolean press) {
            // Touch-state events are not posted when the scene is 17.
            if (chartParams.scene != 17) {
                touchState.enabled = press;
                EventBus.getDefault().post(touchState);
            }
        }

        @Override
        public void onSelect(int touchIndex, int dataIndex, TouchTrackingData data, Map<String, Float> smaMap) {
            final ChartView view = getView();
            if (view == null) {
                return;
            }

            // The model for the current drawing interval supplies the time zone and price scale.
            // The device default zone and 2 decimals apply when the model or its config is
            // missing.
            BaseShareUsChartModel model = chartModels.get(drawingIntervalType);
            TimeZone timeZone = TimeZone.getDefault();
            int scale = 2;

            if (model != null && model.getChart() != null && model.getChart().getTouchIndex() != null) {
                timeZone = model.getChart().getTouchIndex().getTimeZone();
                scale = model.getChart().getTouchIndex().getPriceScale();
            }

            if (model != null) {
                // The decimal count is set on the selected data point before cross info is
                // published, so the point formats prices at the chart's scale.
                ChartExport point = model.getPointAt(dataIndex);
                if (point != null) {
                    point.setDecimalCount(scale);
                }
                // Only cross scenes update the view's cross info and broadcast symbolParams. Other
                // scenes with a model do nothing here.
                if (ShareChartHelper.isCrossScene(chartParams.scene)) {
                    view.onCrossInfoUpdated(data, timeZone);
                    symbolParams.crossConfig = data;
                    symbolParams.timeZone = timeZone;
                    symbolParams.symbol = chartParams.symbol;
                    EventBus.getDefault().post(symbolParams);
                }
            } else if (getChartType() == 1 || getChartType() == 0 || (getChartType() == 16 && BaseApplication.instance.isCnLegacy())) {
                chartParamsEvent.chartConfig = null;
                chartParamsEvent.period = null;
                chartParamsEvent.timeZone = null;
                chartParamsEvent.extendedHours = tickerInfo2 != null && tickerInfo2.isCrypto();
                EventBus.getDefault().post(chartParamsEvent);
            } else
                view.onCrossDataUpdated(null, null, touchIndex, PeriodTypeUtils.isIntradayPeriod(defaultInterval));
        }
    };

    /**
     * Paging requests arrive with an interval type and go to the model stored under that key.
     * onLoadLatest reports true without loading when no such model exists or the scene is 17.
     * Otherwise it returns the model's own answer.
     */
    protected ChartLoadListener chartLoadListener = new ChartLoadListener() {
        @Override
        public void onLoadPrevious(int kType) {
            BaseShareUsChartModel model = chartModels.get(kType);
            if (model == null) return;
            model.loadPrevious();
        }

        @Override
        public boolean onLoadLatest(int kType) {
            BaseShareUsChartModel model = chartModels.get(kType);
            if (model == null || chartParams.scene == 17) {
                return true;
            }
            return model.loadLatest();
        }
    };
    protected IndicatorClickListener indicatorClickListener = new IndicatorClickListener() {
        @Override
        public void onIndicatorClick(float x, float y, ChartIndicator indicatorItem, int index) {
            if (getView() == null) return;
            // Indicators flagged useIndex move the cross line to a data index. Others move it to
            // the indicator item itself.
            if (indicatorItem.useIndex) {
                getView().onCrossMoved(x, y, index);
            } else {
                getView().onCrossMovedToPoint(x, y, indicatorItem);
            }
        }

        @Override
        public void onIndicatorAction(int position) {
            if (getView() != null) {
                getView().onScrollToIndex(position);
            }
        }

        @Override
        public void onIndicatorToggle(int indicatorRes, boolean isHidden) {
            // Visibility is stored per indicator resource and current interval through
            // UsChartUtil. reloadChart then redraws the current chart with the new setting.
            if (isHidden) {
                UsChartUtil.hideIndicator(indicatorRes, drawingIntervalType);
            } else {
                UsChartUtil.showIndicator(indicatorRes, drawingIntervalType);
            }
            reloadChart();
        }

        @Override
        public void onSettingClick(int position, ChartIndicator indicatorItem) {
            onIndicatorTap(position, indicatorItem);
        }

        @Override
        public void onEditClick(int position, ChartIndicator indicatorItem) {
            // Main indicators are reordered by swapIndicatorOrder and redrawn at once. Sub
            // indicators only swap places in indicatorTypes, and no redraw is started here.
            if (ChartConfigManager.isMainIndicator(position)) {
                swapIndicatorOrder(Integer.valueOf(position), true);
                reloadChart();
            } else {
                shiftIndicator(position, true);
            }
        }

        @Override
        public void onRemoveClick(int position, ChartIndicator indicatorItem) {
            if (ChartConfigManager.isMainIndicator(position)) {
                swapIndicatorOrder(Integer.valueOf(position), false);
                reloadChart();
            } else {
                shiftIndicator(position, false);
            }
        }

        // Swaps the indicator with its left or right neighbour. For example, with [3, 5, 8],
        // position 5 and isLeft, index 1 swaps with index 0 to give [5, 3, 8]. A move past either
        // end, or an unknown position, leaves the list unchanged.
        private void shiftIndicator(int position, boolean isLeft) {
            int index = indicatorTypes.indexOf(position);
            if (index == -1) return;
            int targetIndex = isLeft ? index - 1 : index + 1;
            if (targetIndex < 0 || targetIndex >= indicatorTypes.size()) return;
            Integer type1 = indicatorTypes.get(index);
            Integer type2 = indicatorTypes.get(targetIndex);
            indicatorTypes.set(targetIndex, type1);
            indicatorTypes.set(index, type2);
        }
    };
    /**
     * Cycles to the next switchable indicator after t's type and wraps from the last to the first.
     * With [2, 4, 7] and t.type 7, index 3 wraps to 0 and picks 2. If t's type is not in the list,
     * the first entry is used. The local list shadows the field; changeIndicator is what updates
     * the field.
     */
    protected FloatViewCallback floatViewCallback = new FloatViewCallback() {
        @Override
        public void onSwitchIndicator(ChartIndicator t) {
            if (tickerInfo2 == null) return;
            List<Integer> indicatorTypes = ChartConfigManager.getInstance().getSwitchableIndicators(tickerInfo2.isCrypto());
            if (indicatorTypes == null || indicatorTypes.size() == 0) return;
            int newType = indicatorTypes.get(0);
            for (int i = 0; i < indicatorTypes.size(); i++) {
                if (indicatorTypes.get(i) == t.type) {
                    int index = i + 1;
                    if (index >= indicatorTypes.size()) {
                        index = 0;
                    }
                    newType = indicatorTypes.get(index);
                }
            }
            changeIndicator(newType, t);
        }
    };
    /**
     * Written only by refreshStateListener, which records whether the chart may be dragged and
     * reloaded.
     */
    private RefreshFlags refreshFlags = new RefreshFlags();
    /**
     * Keys are drawing interval types. setChartModel leaves one entry. onChartDataReady locks this
     * array while it hands out the painter.
     */
    protected SparseArray<BaseShareUsChartModel> chartModels = new SparseArray<>();
    /**
     * Evaluated once, when the presenter is built. Later changes to the entry count are not seen.
     */
    protected boolean isSecondChartMode = settingService.getEntryCount() == 2;

    /**
     * Order matters. The ticker is stored before loadIndicatorTypes reads its crypto flag. The
     * quote API is fetched and given this presenter as its chart callback. The trade API is
     * fetched only when showTrade is on and the ticker is not an option, and it gets this
     * presenter as list listener except for chart type 17. Ticker scenes then bind the ticker,
     * prepareChart runs, and chart types 0 and 1 call initTimeChart.
     */
    public void bindChart(Context c, TickerKey ti, ChartOptions params) {
        this.tickerInfo2 = ti;
        this.appContext = c;
        if (ShareChartHelper.needsIndicators(params.scene)) {
            loadIndicatorTypes();
        }
        this.chartParams = params;
        // tradeQuoteApi is used later by showChart for scene 6 and by onBuySellTipsLoaded to pass
        // the first visible date.
        tradeQuoteApi = tradeService.getTickerListFor(ti.tickerId);
        tradeQuoteApi.setChartCallback(this);
        if (params.showTrade) {
            if (ti != null && !ti.isOption()) {
                tradeEventApi = tradeService.getTickerServiceFor(ti.tickerId);
            }
            if (getChartType() != 17) {
                if (tradeEventApi != null) tradeEventApi.setListListener(this);
            }
        }
        if (ShareChartHelper.isTickerScene(chartParams.scene)) {
            bindTicker(ti, chartParams.quoteType);
        }
        prepareChart();
        if (getChartType() == 0 || getChartType() == 1) {
            initTimeChart();
        }
    }

    /**
     * Keeps the bound ticker and trade APIs and reloads only the indicator types and the subclass
     * setup. prepareChart runs before the new params are stored, so it still sees the previous
     * chartParams.
     */
    public void rebindChart(Context c, ChartOptions params) {
        this.appContext = c;
        if (ShareChartHelper.needsIndicators(params.scene)) {
            loadIndicatorTypes();
        }
        prepareChart();
        this.chartParams = params;
        if (getChartType() == 0 || getChartType() == 1) {
            initTimeChart();
        }
    }

    /**
     * loadChartData builds chartData from the paint server. If that succeeds, its handlers start,
     * and an existing chart on the current model gets the painting model attached and is shown
     * without reload.
     */
    public void bindPaintServer(ChartParams paintServer) {
        this.paintServer = paintServer;
        chartData = this.loadChartData(paintServer);
        if (chartData != null) {
            chartData.initHandlers();
            BaseShareUsChartModel model = getCurrentModel();
            if (model != null && model.getChart() != null && model.getChart().getModel() != null) {
                ChartState chart = model.getChart();
                ((ChartViewModel) chart.getModel()).setPaintingViewModel(chartData);
                showChart(chart, false);
            }
        }
    }

    /**
     * Replaces the field with the list from ChartConfigManager; it does not edit the old list in
     * place. Without a ticker the crypto flag is false.
     */
    protected void loadIndicatorTypes() {
        boolean isCrypto = tickerInfo2 != null && tickerInfo2.isCrypto();
        indicatorTypes = ChartConfigManager.getInstance().getIndicatorTypes(isCrypto, ChartConfigManager.DEFAULT_INDICATORS);
    }

    /**
     * Static, so one value is shared by every presenter of this class and its subclasses. It is
     * stamped by markUpdateTime, by loads that reach the latest data, by applyChartSettings and by
     * hiding an indicator. The trade-data throttle measures from it.
     */
    protected static long lastUpdateTime;

    public void markUpdateTime(int kType, boolean reload) {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Runs only when a current model exists and ShareChartHelper allows a refresh in this scene.
     */
    public void refreshChart() {
        BaseShareUsChartModel model = getCurrentModel();
        if (model != null) {
            if (!ShareChartHelper.canRefresh(chartParams.scene)) return;
            model.refresh();
        }
    }

    /**
     * Without a view it returns an empty array rather than null.
     */
    public int[] getChartDataRange() {
        if (getView() == null) return new int[0];
        return getView().getDataLowAndHigh();
    }

    /**
     * Integer.MIN_VALUE stands for "no view".
     */
    public int getReloadCenterX() {
        if (getView() == null) return Integer.MIN_VALUE;
        if (getView() != null) {
            return getView().getReloadMidX();
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Gives the current model's accumulated offset, or 0 when there is no view or no model.
     */
    public int getChartScrollOffset() {
        if (getView() == null) return 0;
        if (getCurrentModel() != null) {
            return getCurrentModel().getAccumulatedOffset();
        }
        return 0;
    }

    @Override
    public void onAlertOperated(String tickerId, boolean success, boolean isCreating) {
        if (tickerInfo2 != null && tickerInfo2.tickerId != null && tickerInfo2.tickerId.equals(tickerId)) {
            if (success) {
                ToastHelper.showToast(BaseApplication.getFormattedString(R.string.GGXQ_Chart_311_2050));
                onWarningLoaded(tickerId, alertService, true);
            } else {
                ToastHelper.showToast(BaseApplication.getFormattedString(R.string.GGXQ_General_Tips_1001));
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, final int direction, String message, boolean hasPre, boolean hasNext, boolean isEmpty) {
        super.onLoadFinish(model, direction, message, hasPre, hasNext, isEmpty);
        final ChartView view = getView();
        if (view == null) return;

        if (model instanceof BaseShareUsChartModel) {
            final BaseShareUsChartModel chartModel = (BaseShareUsChartModel) model;

            // A late result from a model of another interval is dropped, so switching intervals
            // during a load does not draw stale data.
            if (((BaseShareUsChartModel) model).getDrawingIntervalType() == drawingIntervalType) {
                checkTimeShareCountDown(chartModel.getCleanTime(), chartModel.getCleanDuration());
                selectedPosition = direction;
                final Float preClose;

                if (chartModel.getChart() == null || chartModel.getChart().getModel() == null) {
                    preClose = null;
                } else {
                    preClose = ((ChartViewModel) chartModel.getChart().getModel()).getPreClose();
                    if (chartModel.getChart().getTouchIndex() != null && chartModel.getChart().getTouchIndex().isLatestData()) {
                        // A load that reaches the latest data stamps the throttle time, so
                        // trade-data reloads in the next 600 ms are deferred.
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
                if (direction != 0) {
                    int remainingDirection = direction;
                    // Example: direction 2 on chart type 0 or 1, with a clean time and the current
                    // time inside the source delay window, is sent to the view as 7.
                    if (chartModel.getCleanTime() != null && direction == 2 && (getChartType() == 0 || getChartType() == 1)) {
                        if (isWithinDelay(chartModel.getCleanTime())) {
                            remainingDirection = 7;
                        }
                    }
                    view.onPreCloseChanged(remainingDirection, preClose);
                } else {
                    final ChartState chart = chartModel.getChart();
                    if (chart != null) {
                        // The shared buy/sell list is cleared before it is rebuilt, so markers
                        // from an earlier load do not pile up.
                        TradeMarkerHelper.getBuySells().clear();
                        if (!CollectionUtils.isEmpty(tradeTips)) {
                            TradeMarkerHelper.addBuySellMarkers(view.getBuyTips(), view.getSellTips(), drawingIntervalType, ((ChartViewModel) chart.getModel()).getOriginData(), tradeTips, chart.getTouchIndex().getTimeZone(), true);
                        }
                        view.onIndicatorChanged(chartModel.getAccumulatedOffset());
                        hasDataLoaded = true;
                        // onRefresh applies the x-axis labels to chartData before showChart hands
                        // the state to the view.
                        onRefresh();
                        showChart(chart, false);
                    }
                    // Runs on the main looper after 60 ms, once the chart has been shown. The
                    // clean time is read again when the task runs. When that time is inside the
                    // delay window, a second call with 7 replaces the state just sent.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.onPreCloseChanged(direction, preClose);
                            if (chartModel.getCleanTime() != null && (getChartType() == 0
                                    || getChartType() == 1)) {//如果在延时内，并且处于分时界面，则显示延时状态
                                boolean ret = isWithinDelay(chartModel.getCleanTime());
                                if (ret) {
                                    view.onPreCloseChanged(7, preClose);
                                }
                            }
                        }
                    }, 60L);
                }
            }
        }
    }

    @Override
    protected void onChartDataReady(PaintingViewModel painter) {
        synchronized (chartModels) {
            for (int i = 0; i < chartModels.size(); i++) {
                chartModels.valueAt(i).setPaintingHandler(painter);
            }
        }
    }

    @Override
    public Date getDateByIndex(int index) {
        BaseShareUsChartModel model = getCurrentModel();
        if (model != null) {
            ChartExport point = model.getPointAt(index);
            if (point != null) return point.getDate();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        BaseShareUsChartModel model = getCurrentModel();
        if (chartData != null && model != null && model.getChart() != null) {
            ChartState chart = model.getChart();
            if (chart != null) {
                ChartViewModel viewModel = (ChartViewModel) chart.getModel();
                if (viewModel != null) {
                    List<TimeMarker> labels = viewModel.getAllLabels();
                    chartData.applyXRangeIndexed(new ChartViewport(labels), drawingIntervalType);
                }
            }
        }
    }

    /**
     * Puts the new type into the existing type's slot. If the existing type is missing, slot 0 is
     * overwritten: [3, 5] with existing 9 and new 7 becomes [7, 5]. The list changes even when no
     * chart state can be built, in which case the view is not told.
     */
    public void changeIndicator(int type, ChartIndicator existedType) {
        ChartView view = getView();
        if (view != null) {
            int index = indicatorTypes.indexOf(existedType.type);
            if (index == -1) index = 0;
            indicatorTypes.set(index, type);
            ChartState<ChartViewModel> cs = buildChartModel(indicatorTypes);
            if (cs == null) return;
            view.onIndicatorReplaced(existedType, UsChartUtil.createIndicatorItem(type), cs);
        }
    }

    /**
     * The current model rebuilds its chart state for the given types. Settings are applied and the
     * position is reset. The model is then stored again as the only entry, which cancels models of
     * other intervals.
     */
    private ChartState<ChartViewModel> buildChartModel(List<Integer> indicatorTypes) {
        BaseShareUsChartModel model = getCurrentModel();
        if (model == null) return null;
        ChartState<ChartViewModel> chartState = model.updateIndicators(indicatorTypes);
        if (chartState != null && chartState.getTouchIndex() != null) {
            applyChartSettings(chartState, false, true);
            chartState.getTouchIndex().setResetPosition(true);
        }

        setChartModel(drawingIntervalType, model);
        return chartState;
    }

    /**
     * 同一个指标点击隐藏/删除指标类型逻辑
     */
    //删除指标
    private void onIndicatorTap(int id, ChartIndicator t) {
        if (ChartConfigManager.isMainIndicator(id)) {
            replaceMainIndicator(id, -1);
        } else {
            hideIndicatorItem(t);
        }
    }

    //删除指标类型
    private void hideIndicatorItem(ChartIndicator t) {
        lastUpdateTime = System.currentTimeMillis();
        UsChartUtil.removeAllOccurrences(indicatorTypes, Integer.valueOf(t.type));
        BaseShareUsChartModel model = getCurrentModel();
        ChartView view = getView();
        if (model != null && view != null) {
            setChartModel(drawingIntervalType, model);
            // 更新指标框
            view.onCrossIndexChanged(indicatorTypes.size() - 1);
        }
    }

    /**
     * Changes chartParams.mainIndicatorTypes in place and stops at the first match. remove(item)
     * removes by value because item is an Integer. Example: [10, 11, 12] with id 11 and newId 13
     * gives [10, 13, 12]. With newId -1 it gives [10, 12]. If newId is already present, the list
     * becomes [10, 12] as well.
     */
    public void replaceMainIndicator(int id, int newId) {
        ChartConfigManager.getInstance();
        List<Integer> mainIndicators = chartParams.mainIndicatorTypes;
        for (int i = 0; i < mainIndicators.size(); i++) {
            Integer item = mainIndicators.get(i);
            if (item == id) {
                mainIndicators.remove(item);
                if (newId != -1 && !mainIndicators.contains(newId))
                    mainIndicators.add(i, newId);
                break;
            }
        }
        BaseShareUsChartModel model = chartModels.get(drawingIntervalType);
        if (model != null) {
            // The model restyles its chart after the list change and is then stored as the only
            // entry.
            model.refreshChartStyle();//这里重新加载
            setChartModel(drawingIntervalType, model);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        clearChartModels();
        if (getView() != null) getView().resetChartView();
        if (cleanTimer != null) cleanTimer.stop();
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Synchronized on the presenter. Settings are applied even when there is no view. With a
     * non-null state, it marks the chart ready and hands the state to the view. In scene 6 the
     * quote API gets the trade query key once. hasInitialData blocks that call, and initTips and
     * onBuySellTipsLoaded also set it.
     */
    protected synchronized void showChart(ChartState<ChartViewModel> chartState, boolean reload) {
        applyChartSettings(chartState, reload, true);

        if (getView() == null) return;
        if (chartState != null) {
            isChartReady = true;
            getView().onChartDataReady(chartState, chartParams);
            if (!hasInitialData && chartParams.scene == 6) {
                hasInitialData = true;
                TickerChartApi api = tradeQuoteApi;
                if (api != null) {
                    api.setTime(chartParams.tradeQueryKey);
                }
            }
        }
    }

    /**
     * Copies the chart options, interval and trade lists into the state's config and view model.
     * It does nothing when the state or its view model is null.
     */
    protected void applyChartSettings(ChartState<ChartViewModel> chartState, boolean reload, boolean inStock) {
        if (chartState != null && chartState.getModel() != null) {
            ChartViewModel imc = chartState.getModel();
            ChartConfig config = chartState.getTouchIndex();
            imc.setChangeRatio(changeRatioEnabled);
            // The interval is set first so that the day-period check below reads it.
            config.setTimeType(defaultInterval);
            config.setMarkerSetting(chartParams.markerSetting);
            config.setLineSetting(chartParams.lineSetting);
            config.setLabelSetting(chartParams.labelSetting);
            config.setTimeShare(chartParams.timeShare);//是否分时
            config.setTimeShareAxis(chartParams.timeShare);
            config.setHighlightEnabled(false);
            config.setSimpleStyle(false);
            config.setSimpleAxis(chartParams.simpleMode);
            config.setSimpleStyle(chartParams.simpleMode);
            config.setShowExtraInfo(!chartParams.simpleMode && chartParams.showExtraInfo);
            config.setTimeShareStyle(chartParams.timeShare);
            config.setTickerScene(ShareChartHelper.isTickerScene(chartParams.scene));
            config.setEditable(!chartParams.readOnly);
            // Every chart type except 1 turns a day-period interval into time type 504 when
            // extendedDateFormat is on, or 503 otherwise.
            if (chartParams != null && getChartType() != 1 && PeriodTypeUtils.isDayPeriod(config.getTimeType())) {
                if (chartParams.extendedDateFormat) {
                    config.setTimeType(504);
                } else {
                    config.setTimeType(503);
                }
            }
            imc.setMainIndicatorTypes(chartParams.mainIndicatorTypes);
            config.setShowAlerts(true);
            config.setShowOrders(true);
            config.setShowCrossPrice(false);
            config.setOrderItems(positionLines);
            config.setTouchEvents(tradeOrderMarks);
            config.setDealItems(dealMarkers);
            config.setSummaryItems(tradeSummaries);
            config.setShowMarkers(true);
            // Game mode is on only for chart types 17 and 18.
            config.setGameMode(17 == getChartType() || 18 == getChartType());
            if (tickerInfo2 != null) {
                config.setTimeZone(config.getTimeZone());
            }
            config.setCrypto(tickerInfo2 != null && tickerInfo2.isCrypto());
            if (reload) {
                config.setResetPosition(false);
            }
            if (config.isLatestData()) {
                lastUpdateTime = System.currentTimeMillis();
            }
            // Recorded on every pass and read by the trade-data throttle.
            isChartUnsized = getView() != null && getView().getChartWidth() == 0;
        }
    }


    /**
     * Without a ticker, it returns a plain share model with an empty id list and no painting
     * handler. HK warrants get a warrant model, crypto gets a crypto model, and everything else
     * gets a share model that also carries the option flag. Every model receives `getChartType()
     * != 1`. Models for a bound ticker have extended trading switched off after construction and
     * get chartData as their painting handler.
     */
    protected BaseShareUsChartModel createChartModel(int timeZoneType, int type) {
        List<String> tickerIds = new ArrayList<>();
        if (tickerInfo2 == null) {
            return new ShareUsChartModel(tickerIds, timeZoneType, type, indicatorTypes, false, getChartType() != 1, false, chartParams.quoteType, false, chartParams.loadOption);
        } else {
            tickerIds.add(tickerInfo2.tickerId);
            boolean withExtendedTrading = chartParams.extendedTrading;//是否盘前盘后
            BaseShareUsChartModel model;
            if (tickerInfo2.isHkWarrantAllType() || HkWarrantChecker.checkIsHkWarrant(tickerInfo2.tickerId)) {
                model = new WarrantShareUsChartModel(tickerIds, timeZoneType, type, indicatorTypes, withExtendedTrading, getChartType() != 1, chartParams.quoteType);
            } else if (tickerInfo2.isCrypto()) {
                model = new CryptoShareUsChartModel(tickerIds, timeZoneType, type, indicatorTypes, getChartType() != 1, chartParams.quoteType, chartParams.loadOption);
            } else {
                model = new ShareUsChartModel(tickerIds, timeZoneType, type, indicatorTypes, withExtendedTrading, getChartType() != 1, false, chartParams.quoteType, tickerInfo2.isOption(), chartParams.loadOption);
            }
            model.setExtendTrading(false);
            model.setPaintingHandler(chartData);
            return model;
        }
    }

    /**
     * Cancels and unregisters every stored model, empties the array, and resets chartData's pk
     * flag and y style.
     */
    protected void clearChartModels() {
        for (int i = 0; i < chartModels.size(); i++) {
            BaseShareUsChartModel model = chartModels.valueAt(i);
            if (model != null) {
                model.cancel();
                model.unRegister(this);
            }
        }
        chartModels.clear();
        if (chartData != null) {
            chartData.setPk(false);
            chartData.setYStyle(interval);
        }
    }

    /**
     * A null model leaves the array unchanged. Models stored under other keys are cancelled and
     * unregistered. Afterwards the array holds only the given model under the given type.
     */
    protected void setChartModel(int type, BaseShareUsChartModel model) {
        if (model == null) return;
        for (int i = 0; i < chartModels.size(); i++) {
            int key = chartModels.keyAt(i);
            BaseShareUsChartModel m = chartModels.valueAt(i);
            if (type != key && m != null) {
                m.cancel();
                m.unRegister(this);
            }
        }
        chartModels.clear();
        chartModels.put(type, model);
    }

    /**
     * Models of other intervals have their load state turned off but stay stored and registered.
     */
    protected void disableStaleModels() {
        for (int i = 0; i < chartModels.size(); i++) {
            int keyAt = chartModels.keyAt(i);
            BaseShareUsChartModel shareUsChartModel = chartModels.valueAt(i);
            if (drawingIntervalType != keyAt && shareUsChartModel != null) {
                shareUsChartModel.loadState = false;
            }
        }
    }

    protected BaseShareUsChartModel getCurrentModel() {
        return chartModels.get(drawingIntervalType);
    }

    /**
     * Stores a copy of the first non-empty tips list without redrawing. Empty input, or tips
     * already held, are ignored.
     */
    protected void initTips(List<BuySellRecord> tips) {
        if (CollectionUtils.isEmpty(tips) || tradeTips.size() > 0) return;
        hasInitialData = true;
        tradeTips = new ArrayList<>();
        tradeTips.addAll(tips);
    }

    @Override
    public void onBuySellTipsLoaded(List<BuySellRecord> tips) {
        if (!isChartReady) return;
        if (CollectionUtils.isEmpty(tips) || tradeTips.size() > 0) return;
        hasInitialData = true;
        tradeTips = new ArrayList<>();
        tradeTips.addAll(tips);
        BaseShareUsChartModel model = getCurrentModel();
        if (model != null && model.getChart() != null && getView() != null) {
            ChartState chart = model.getChart();
            chart.getTouchIndex().setRefreshMode(1);
            TradeMarkerHelper.addBuySellMarkers(getView().getBuyTips(), getView().getSellTips(), drawingIntervalType, ((ChartViewModel) chart.getModel()).getOriginData(), tradeTips, chart.getTouchIndex().getTimeZone(), true);
        }
        // 距上次更新不足600ms时延迟重绘
        long lastUpdateTime = BaseShareChartPresenter.lastUpdateTime;
        if (isChartUnsized) lastUpdateTime += 600L;
        if (System.currentTimeMillis() - lastUpdateTime >= 600L) {
            reloadChart();
        } else {
            final long snapshot = lastUpdateTime;
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - snapshot >= 600L) {
                        reloadChart();
                    }
                }
            }, 600L);
        }
        if (getView() != null) {
            // Passes the date of the first index from the view's low/high pair to the quote API.
            Date date = getDateByIndex(getView().getDataLowAndHigh()[0]);
            tradeQuoteApi.setDate(date);
        }
    }

    /**
     * Refresh mode 1 and reload true mean applyChartSettings switches position reset off before
     * the view receives the state.
     */
    public void reloadChart() {
        BaseShareUsChartModel model = getCurrentModel();
        if (model != null && model.getChart() != null) {
            ChartState chart = model.getChart();
            chart.getTouchIndex().setRefreshMode(1);
            showChart(chart, true);
        }
    }

    @Override
    protected void applyInterval(int drawingIntervalType) {
        ChartView view = getView();
        if (view != null) view.onPreCloseChanged(drawingIntervalType, null);
    }

    @Override
    public void onDataLoaded(List<PositionDisplayData> pl, List<OrderDisplayData> ol1,
                             List<OrderGroup> ol2, List<PriceSection> ol3, List<Position> suspend) {
        tradeOrderMarks = TradeChartConverter.toChartPositions(pl);
        positionLines = TradeChartConverter.toChartOrderInfos(ol1);
        dealMarkers = TradeChartConverter.toChartOrderGroups(ol2);
        tradeSummaries = TradeChartConverter.toChartPriceRanges(ol3);

        if (!isChartReady) return;
        long lastUpdateTime = BaseShareChartPresenter.lastUpdateTime;
        if (isChartUnsized) lastUpdateTime += 600L;
        if (System.currentTimeMillis() - lastUpdateTime >= 600L) {
            reloadChart();
        } else {
            final long snapshot = lastUpdateTime;
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - snapshot >= 600L) {
                        reloadChart();
                    }
                }
            }, 600L);
        }
    }

    /**
     * Applies only to interval 101 with realtime data present. The window runs from the clean time
     * to the clean time plus srcDelayTime minutes. With srcDelayTime 15 and clean time T, any
     * server-adjusted time from T to T+900000 ms is inside.
     */
    private boolean isWithinDelay(Long time) {
        // 按照当前时间来算，超过这个时间就是实时
        if (realtimeInfo == null || realtimeInfo.data == null || time == null || drawingIntervalType != 101) {
            return false;
        }
        long afterTime = realtimeInfo.data.srcDelayTime * 60000 + time;
        // Subtracting the server offset puts the current time on the server clock, so device clock
        // drift does not move the window.
        long cur = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset();
        return cur >= time && cur <= afterTime;
    }

    /**
     * ct is the end time and df the length in minutes, so the window starts at ct minus df
     * minutes. Example: ct 1,000,000,000 ms and df 5 give a start of 999,700,000. A
     * server-adjusted time between the two shows the countdown. Null or zero input returns without
     * changing the label. The timer is created once and reused.
     */
    protected void checkTimeShareCountDown(Long ct, Long df) {
        if (getView() == null) return;
        if (ct == null || df == null || ct == 0 || df == 0) {
            return;
        }
        long st = ct - df * 60 * 1000L;
        long cs = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset();

        if (cs <= ct && cs >= st) {
            // 开始倒计时
            getView().setCleanTimeVisible(true);
            if (cleanTimer == null) {
                cleanTimer = new CountdownPresenter();
            }
            cleanTimer.startTimer(st, ct, new CountdownPresenter.CountdownListener() {
                @Override
                public void onTick2(String countdownText) {
                    if (getView() != null) getView().setCleanTimeValue(countdownText);
                }

                @Override
                public void onFinish2() {
                    // The timer stops itself and the label is hidden when the countdown finishes.
                    cleanTimer.stop();
                    if (getView() != null) getView().setCleanTimeVisible(false);
                }
            });
        } else {
            // Outside the window the raw times are logged and the label is hidden.
            Logger2.d("BaseShareChartPresenter", "checkTimeShareCountDown: cleanTime:" + ct + "  durationTime:" + df + "  startTime:" + st + "  Ct:" + cs);
            getView().setCleanTimeVisible(false);
        }
    }

    /**
     * The code compares this value with 0, 1, 16, 17 and 18.
     */
    protected abstract int getChartType();

    /**
     * chartStateBridge reads this field on each call, so the listener can be set after the bridge
     * has been handed to the chart.
     */
    public void setChartListener(ChartStateListener l) {
        chartStateListener = l;
    }

    public void setFullScreenListener(FullScreenListener s) {
        fullScreenListener = s;
    }

    /**
     * The main-chart tap passes 0 and the sub-chart tap passes 1.
     */
    protected void jumpFullScreen(int index) {
        if (fullScreenListener != null) fullScreenListener.onJumpFullScreenMode(index);
    }

    private ChartStateListener chartStateListener;
    protected ChartStateListener chartStateBridge = new ChartStateListener() {
        @Override
        public void onStart() {
            if (chartStateListener != null) chartStateListener.onStart();
        }

        @Override
        public void onEnd() {
            if (chartStateListener != null) chartStateListener.onEnd();
        }
    };
    protected MainChartClickListener mainTapListener = new MainChartClickListener() {
        @Override
        public void onClick() {
            jumpFullScreen(0);
        }
    };

    protected SubChartClickListener subTapListener = new SubChartClickListener() {
        @Override
        public void onClick() {
            jumpFullScreen(1);
        }
    };

    /**
     * Buy, sell and position taps go to overridable hooks whose return values are ignored. Order
     * actions look up the trade API for the bound ticker on every call and convert each
     * OrderItem's order before handing it over. Nothing happens without a trade service or a
     * ticker.
     */
    protected TradeMultiListener tradeMultiListener = new TradeMultiListener() {
        @Override
        public void onBuyClick(String symbol, Context c) {
            canOpenTicker(symbol, c);
        }

        @Override
        public void onSellClick(String symbol, Context c) {
            canOpenSymbol(symbol, c);
        }

        @Override
        public void onPositionClick(ChartTouchEvent marker, Context c) {
            canShowOrder(marker, c);

        }

        @Override
        public void onOrderClick(OrderItem order, Context c) {
            if (tradeService != null && tickerInfo2 != null) {
                TickerTradeApi service = tradeService.getTickerServiceFor(tickerInfo2.tickerId);
                service.showTradeItemWithListener(c, TradeChartConverter.toTradeOrderDetail(order.order), null);
            }
        }

        @Override
        public void onOrderCancel(OrderItem order, Context c) {
            if (tradeService != null && tickerInfo2 != null) {
                TickerTradeApi service = tradeService.getTickerServiceFor(tickerInfo2.tickerId);
                service.showTradeItem(c, TradeChartConverter.toTradeOrderDetail(order.order));
            }
        }

        @Override
        public void onOrderModify(Context c, OrderItem order, String side, OrderActionListener proc) {
            if (tradeService != null && tickerInfo2 != null) {
                TickerTradeApi service = tradeService.getTickerServiceFor(tickerInfo2.tickerId);
                service.showChartForItem(c, TradeChartConverter.toTradeOrderDetail(order.order), side, proc);
            }
        }

        @Override
        public void onOrdersCancel(Context c, List<OrderItem> order) {
            if (tradeService != null && tickerInfo2 != null) {
                TickerTradeApi service = tradeService.getTickerServiceFor(tickerInfo2.tickerId);
                List<Order2> oi = new ArrayList<Order2>();
                // Each selected order is converted in list order. The target order of a batch
                // modify is converted separately.
                for (OrderItem item : order) {
                    oi.add(TradeChartConverter.toTradeOrderDetail(item.order));
                }
                service.showItemList(c, oi);
            }
        }

        @Override
        public void onOrdersModify(Context c, List<OrderItem> order, OrderItem target, String side, OrderActionListener proc) {
            if (tradeService != null && tickerInfo2 != null) {
                TickerTradeApi service = tradeService.getTickerServiceFor(tickerInfo2.tickerId);
                List<Order2> oi = new ArrayList<Order2>();
                for (OrderItem item : order) {
                    oi.add(TradeChartConverter.toTradeOrderDetail(item.order));
                }
                service.showItemListWithChart(c, oi, TradeChartConverter.toTradeOrderDetail(target.order), side, proc);
            }
        }

        @Override
        public void onDesignatedRangeClick(long easternStamp, long localStamp, String[] resolveWebLink, Context c) {
        }
    };
    protected RefreshStateListener refreshStateListener = new RefreshStateListener() {
        @Override
        public void onRefreshStateChanged(boolean slidable, boolean reloadable) {
            // The two flags are stored for later use.
            refreshFlags.draggable = slidable;
            refreshFlags.loadable = reloadable;
        }
    };
    protected AlertChangeListener alertChangeListener = new AlertChangeListener() {
        @Override
        public void onPriceChanged(String alertType) {
            if (getView() != null && alertService != null) {
                // Price-type alerts are capped: with 5 Price or Change % alerts the view opens the
                // edit, and with 6 or more a limit toast is shown.
                if (countPriceAlerts(alertService.getAlertList()) < 6) {
                    getView().onAlertPriceChanged(alertType);
                } else {
                    ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Android_limit_alert_mount));
                }
            }
        }

        // Counts only alerts whose field is exactly "Price" or "Change %". Other alert kinds do
        // not count toward the cap.
        private int countPriceAlerts(List<AlertItem> list) {
            int count = 0;
            for (AlertItem item : list) {
                if ("Price".equals(item.getAlertField()) || "Change %".equals(item.getAlertField())) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public void onAlertMoved(SingleAlertBean bean, Float curPrice) {
            BaseShareUsChartModel model = getCurrentModel();
            int point = 2;
            if (null != model && null != model.getChart() && null != model.getChart().getTouchIndex()) {
                point = model.getChart().getTouchIndex().getPriceScale();
            }
            if (alertService != null && alertService.getAlertList() != null) {
                for (AlertItem item : alertService.getAlertList()) {
                    if (item.getAlertId() == bean.getAlertId()) {
                        item.setAlertValue(String.valueOf(NumberUtils.formatDecimal(Float.valueOf(bean.getValue()), point)));
                    }
                }
            }
            if (getView() != null) {
                getView().onAlertShown(bean, curPrice, point);
            }
        }
    };

    /**
     * No-op here. onAlertOperated calls it after a successful alert change.
     */
    @Override
    public void onWarningLoaded(String symbol, TickerAlert alertService, boolean isCache) {
    }

    /**
     * No-op here. bindChart and rebindChart call it for chart types 0 and 1.
     */
    private void initTimeChart() {
    }

    /**
     * Called at the end of bindChart and rebindChart, after the APIs and indicator types are set.
     */
    protected abstract void prepareChart();

    public void onAlertEvent(SingleAlertBean bean) {
    }

    public void onAlertValueChanged(SingleAlertBean bean, float value, boolean byLimit) {
    }

    /**
     * These hooks return true here, and subclasses may override them. The trade listener ignores
     * their results.
     */
    protected boolean canShowOrder(ChartTouchEvent marker, Context c) {
        return true;
    }

    protected boolean canOpenTicker(String symbol, Context c) {
        return true;
    }

    protected boolean canOpenSymbol(String symbol, Context c) {
        return true;
    }

    /**
     * The view contract the presenter drives. onPreCloseChanged receives load directions, the
     * value 7 and interval types from applyInterval. Callers read element 0 of getDataLowAndHigh
     * as the first visible data index.
     */
    public interface ChartView {
        int getReloadMidX();

        int getChartWidth();

        boolean isChartEnabled();

        void onIndicatorChanged(int data);

        void onCrossInfoUpdated(TouchTrackingData data, TimeZone timeZone);

        void resetChartView();

        void onCrossMoved(float x, float y, int de);

        void onCrossMovedToPoint(float x, float y, ChartIndicator t);

        void onCrossIndexChanged(int i);

        void onPreCloseChanged(int type, Float value);

        void onChartDataReady(ChartState chartState, ChartOptions chartInfox);

        void onCrossDataUpdated(ChartExport point, TimeZone timeZone, int i, boolean minute);

        void onAlertPriceChanged(String alertType);

        void onAlertShown(SingleAlertBean item, Float value, int decimal);

        void onIndicatorReplaced(ChartIndicator existed, ChartIndicator item, ChartState<ChartViewModel> chartState);

        void setCleanTimeVisible(boolean b);

        void setCleanTimeValue(String countdownText);

        void onScrollToIndex(int data);

        String getSellTips();

        String getBuyTips();

        int[] getDataLowAndHigh();
    }
}
