package com.talvidor.commonmodule.ticker.chart.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.support.CountdownPresenter;
import com.talvidor.commonmodule.event.ChartParams;
import com.talvidor.commonmodule.event.CrossChartParams;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundsPerformanceResponse;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.ticker.DragState;
import com.talvidor.commonmodule.ticker.RefreshFlags;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.TouchState;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartObjectCache;
import com.talvidor.commonmodule.ticker.chart.common.color.TooltipItem;
import com.talvidor.commonmodule.ticker.chart.common.color.TradeChartConverter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.commonmodule.ticker.chart.common.model.CryptoMiniUsChartMode;
import com.talvidor.commonmodule.ticker.chart.common.model.HKPerformanceDataModel;
import com.talvidor.commonmodule.ticker.chart.common.model.MiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.AlertConverter;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.ChartTickerAlertListener;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.ChartTickerAlertManager;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.common.model.warrant.WarrantMiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.trade.event.TradeOrderHolder;
import com.talvidor.commonmodule.ticker.chart.trade.event.TradeSymbolEvent;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.OrderDisplayData;
import com.talvidor.commonmodule.trade.model.OrderGroup;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionDisplayData;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeDataListener;
import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.HkWarrantChecker;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.alert2.AlertItem;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.constants.TradeStatusUtils;
import com.talvidor.financechats.common.EventRegistry;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.chart2.DealItem;
import com.talvidor.financechats.chart2.OrderItem;
import com.talvidor.financechats.chart2.SummaryItem;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.handler.PaintEventListener;
import com.talvidor.financechats.uschart.listener.ChartHandler;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.PaintingTouchListener;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.uschart.style.ChartStyleUtils;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.ChartActionListener;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.v3.listener.FullScreenJumpListener;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.financechats.v3.listener.RefreshFlagsListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.cross_view.CrossHelper;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.FileLogger;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.ServerTimeSync;
import com.talvidor.ticker.chart2.SecondKSupport;
import com.talvidor.ticker.analytics.AnalyticsSupport;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMiniChartPresenter<V extends BaseMiniChartPresenter.ChartView> extends BasePainterDataPresenter<V>
        implements ChartTickerAlertListener, BuySellRecordListener, TickerTradeDataListener, BaseModel.ModelListener,
        ChartOverlay {
    /**
     * Static, so every presenter instance shares one timestamp: a refresh stamped by any chart
     * also delays the 200 ms throttles in onQuoteUpdated and requestRefresh and the 600 ms one in
     * onDataLoaded of every other chart. setChartInterval, the indicator edits, configureChart and
     * real-time results in onLoadFinish stamp it.
     */
    protected static long lastRefreshTime;
    /**
     * Separator between the key:value pairs that configureChart appends to debugLog.
     */
    private static String logSeparator = "; ";

    protected FeatureSettings featureSettings = ServiceRegistry.getInstance()
            .getService(FeatureSettings.class);

    protected TradeService tradeService = ServiceRegistry.getInstance()
            .getService(TradeService.class);

    protected int requestType = -1;
    protected TickerKey tickerKey;
    /**
     * Main-looper handler used by onLoadFinish for its two delayed follow-ups after a successful
     * load, at 60 ms and 1500 ms.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    protected TimeZone timeZone;
    protected ChartData chartData;
    protected DataLevelBean dataLevel;
    // ids of the selected sub indicators
    protected List<Integer> indicatorIds = new ArrayList<>();
    protected final AtomicBoolean isFirstLoad = new AtomicBoolean(true);
    /**
     * Shared alert source: startChart adds this presenter as a listener for the ticker id and
     * stopChart removes it, and its answers come back through onWarningLoaded and onAlertOperated.
     */
    private final ChartTickerAlertManager alertManager = ChartTickerAlertManager.Companion.getInstance();
    /**
     * Trade data source for the ticker. applyTicker replaces it only in display mode 0 for charts
     * that are not special, not display-only and not options. It feeds onDataLoaded and
     * onBuySellRecordsLoaded, and its presence is part of the onOptionUpdated gate for every
     * buy/sell request.
     */
    protected TickerTradeApi tradeApi;
    /**
     * Holds applyTicker's sameTicker flag. While true, trade listeners are not registered,
     * onOptionUpdated closes the buy/sell gate and configureChart reports trading as unsupported
     * unless isTradeOverlay is set.
     */
    protected boolean isHistoryOnly;
    protected boolean isDailySwitch;
    /**
     * True when the grid-columns setting is 2. It makes onQuoteUpdated keep only intervals 311 and
     * 101 or status "T", and lets createChartModel load local data for day periods.
     */
    protected boolean isDailyChartMode;
    protected boolean isMainIndicatorShown = true;
    /**
     * Size of the origin data at the last showChart; onVisibleRangeChanged compares the visible
     * end index with it to set isScrolledLeft. It keeps its old value when a state arrives with
     * empty origin data.
     */
    protected int lastDataSize;
    protected String chartTag;
    /**
     * Direction of the last quote, from onQuoteUpdated; applyModel and configureChart pass it to
     * the view model as its change-ratio flag.
     */
    protected boolean isRising;
    protected boolean isCompactMode;
    protected boolean isDisplayOnly;
    protected boolean isDataStale;
    protected boolean isIndicatorModeOn = true;
    protected boolean isStarted = false;
    protected boolean isSpecialMode;
    protected boolean isChartLoaded;
    protected int lastResultCode;
    /**
     * Copied from the config's decimal count on every configureChart, so it stays 0 until the
     * first chart has been configured.
     */
    protected int priceDecimal;
    // 1 stashes the indicator ids and shows only 900, 2 restores them (applyPanelState)
    protected int panelState;
    /**
     * Ids stashed by applyPanelState. It is non-empty exactly while the panel is in the 900-only
     * state, which keeps the stash and the restore from each running twice.
     */
    protected List<Integer> savedIndicatorIds = new ArrayList<>();
    // TC indicators picked for the selected event, -1 when none
    protected Integer selectedSubIndicator = -1;
    /**
     * Read by onTcEventSelected: with no sub indicator picked, a value other than -1 makes it
     * refresh the model instead of rebuilding the config.
     */
    protected Integer selectedMainIndicator = -1;
    /**
     * indicatorScrollPosition is set by selectSubIndicator to one of positionFirst, positionLast
     * or positionKeep, or to the index an existing id was taken from.
     */
    protected int indicatorScrollPosition = NONE;
    protected int positionFirst = 0;
    protected int positionLast = LAST;
    protected int positionKeep = NONE;

    /**
     * Buy tip value of the last trade tip shown; onDesignatedRangeClick ignores a repeat of the
     * same value until resetSelectedTime sets it back to 0.
     */
    private long lastTouchTimestamp;

    /**
     * Lets onLoadFinish stop the mini_chart_boot trace once, on the first successful chart result.
     */
    private boolean isBootLogPending = true;
    private long lastActionTime = 0L;

    /**
     * Time of the last drawing save in stopChart; saves from there are at least 5 s apart.
     */
    private long lastSyncTime;

    /**
     * Epoch millis of the newest point of the last chart shown, exposed by getLastDataTime.
     */
    private long lastDataTime;
    /**
     * Gate for onPushPrice. It is 0 until the first accepted push, so the first price always
     * passes the 200 ms check.
     */
    private long lastPushTimeMs;

    protected boolean isTradeOverlay;

    /**
     * Transaction time of the last record merged or paged in, or the time of the last applyTicker.
     */
    private long lastBuySellTime;

    /**
     * Working list of past buy/sell records for the markers. mergeOrderList replaces it with the
     * cached list's records when a cache entry exists for the ticker and account, and
     * requestYearlyTrades empties it.
     */
    protected List<BuySellRecord> buySellRecords = new ArrayList<>();

    /**
     * Whether the visible span is narrow enough for buy/sell markers. It starts true and is
     * recomputed by onVisibleRangeChanged, where each flip posts one redraw.
     */
    private boolean showBuySell = true;
    /**
     * False until the first yearly request or paged result; after that onVisibleRangeChanged asks
     * for the visible range's year instead of the current one.
     */
    private boolean hasBuySellLoaded;
    /**
     * Visible start and end indexes from the last onVisibleRangeChanged that passed the buy/sell
     * gate; mergeOrderList reuses them when no records came back.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Largest allowed visible span, less 6, for buy/sell markers; applyTicker sets 120 on the CN
     * legacy build and 80 elsewhere.
     */
    private int touchThreshold = 120;
    /**
     * isTdEnabled turns true when indicator 54000 is among the main indicators
     * (checkTdEnabledIndicators); isTdShown then follows the visible span through
     * updateTdVisibility.
     */
    private boolean isTdShown;
    private boolean isTdEnabled;

    /**
     * Rebuilt by each configureChart with the flags it applied; onDestroy writes the last one to
     * the file log.
     */
    private StringBuilder debugLog = new StringBuilder();
    /**
     * Last cross time text seen for period 101, so onSelect redraws only when that text changes.
     */
    private String optionTag;
    /**
     * Day bucket of the last period-102 cross time: epoch millis divided by oneDayMillis, which
     * counts whole UTC days rather than days in the ticker's time zone.
     */
    private long lastTouchDay;
    private long oneDayMillis = 86400000L;
    /**
     * Calendar years whose buy/sell records were already requested; each year is asked for once
     * until requestYearlyTrades clears the set.
     */
    private SparseBooleanArray yearLogged = new SparseBooleanArray();

    /**
     * For group-600 intervals, true while the visible end index is below lastDataSize; it makes
     * the config's page-inside mode 3 instead of 1.
     */
    protected boolean isScrolledLeft;

    /**
     * pendingPriceText and pendingTradeTimeRaw always hold the newest quote. pendingPrice and
     * pendingTradeTime are copied from them only when a quote lands inside the 200 ms window, and
     * pendingRunnable does nothing while pendingPrice is empty.
     */
    protected String pendingPrice;
    protected Date pendingTradeTime;
    private String pendingPriceText;
    private Date pendingTradeTimeRaw;

    /**
     * Whether the last setChartInterval came from the user; reloads pass it back into loadChart.
     */
    private boolean isManualSwitch;
    private int touchHorizontalThreshold = 120;
    /**
     * True while the visible end index is within 10 points of totalDataCount; canLoadMore asks the
     * model only in that state.
     */
    private boolean isNearRightEdge = true;
    private int totalDataCount = 0;
    /**
     * Set by configureChart when the view reports zero width; onDataLoaded then adds 600 ms to its
     * wait before redrawing.
     */
    private volatile boolean isChartWidthZero;
    private int retryCount = 0;

    /**
     * Trade overlays converted in onDataLoaded and copied into the config by configureChart on
     * every draw.
     */
    private List<ChartTouchEvent> chartTouchEvents;
    private List<OrderItem> orderItems;
    private List<DealItem> dealItems;
    private List<SummaryItem> summaryItems;

    /**
     * Alert set of the ticker from onWarningLoaded. While it is null, adding alerts is refused and
     * isAlertLimitReached reports the limit as reached.
     */
    private TickerAlert tickerAlert;
    /**
     * Price alerts drawn as lines. Volatile, so a newly assigned list reference is seen across
     * threads; onWarningLoaded refills it and configureChart hands it to the config.
     */
    private volatile List<SingleAlertBean> alertItems;

    /**
     * Created for HK-region ETFs in applyTicker; its load result sets performanceResponse, which
     * onLoadFinish uses for the ETF tooltip.
     */
    private HKPerformanceDataModel hkPerformanceModel;
    private FundsPerformanceResponse performanceResponse;

    /**
     * Created on first use by updateCleanTime and stopped in onDestroy.
     */
    private CountdownPresenter countdownPresenter;

    /**
     * Chart-wide display state the presenter reads while it draws: whether the second-candle
     * notice was seen and whether candles are drawn hollow. Nothing in this tree provides one yet,
     * so every reader checks it for null.
     */
    protected ChartController chartController;
    private ChartStateListener externalStateListener;
    private FullScreenListener fullScreenListener;

    /**
     * Models keyed by interval type. setCurrentModel leaves a single entry, getCurrentModel reads
     * the one under chartIntervalType, and onPaintingLoaded and onChartDataUpdated lock on the map
     * while they walk it.
     */
    protected SparseArray<BaseMiniUsChartModel> chartModels;

    /**
     * Each message sent to it redraws through refreshChart on the main looper; marker and
     * visibility changes send a message here instead of drawing directly.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshChart();
        }
    };

    /**
     * Scratch calendar, in the default time zone, shared by the year arithmetic of
     * requestYearlyTrades and requestTradeRecordRange.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the presenter. It carries the throttled price pushes and the deferred redraws.
     */
    protected Handler delayHandler = new Handler();
    /**
     * Runs once the 200 ms window of onQuoteUpdated has passed: it posts refreshJob only when a
     * price is queued and the view reports the chart as ready.
     */
    protected Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(pendingPrice)) {
                return;
            }
            V view = getView();
            if (view != null && view.isChartReady()) {
                delayHandler.post(refreshJob);
            }
        }
    };

    /**
     * Merges the queued price and time into the current model; when the model does not take them,
     * pendingRunnable is scheduled again 200 ms later, replacing any earlier schedule.
     */
    private AsyncJob priceJob = new AsyncJob() {
        @Override
        public void job() {
            BaseMiniUsChartModel model = getCurrentModel();
            if (model == null) {
                return;
            }
            if (!model.mergePushData(pendingPrice, pendingTradeTime)) {
                delayHandler.removeCallbacks(pendingRunnable);
                delayHandler.postDelayed(pendingRunnable, 200L);
            }
        }
    };

    /**
     * Uses the newest quote fields rather than pendingPrice, so a delayed run still draws the most
     * recent close.
     */
    private AsyncJob refreshJob = new AsyncJob() {
        @Override
        public void job() {
            onPushPrice(pendingPriceText, pendingTradeTimeRaw);
        }
    };

    /**
     * Single instances reused for every EventBus post: each post mutates the same object, so a
     * subscriber that keeps a reference sees the later values.
     */
    private ScrollState scrollState = new ScrollState(true);
    private TouchState touchState = new TouchState();
    private CrossChartParams crossChartParams = new CrossChartParams();
    private ChartParams chartParams = new ChartParams();
    private DragState dragState = new DragState(true);

    /**
     * Panel change waiting for the next model result: -1 none, 1 replace the sub indicator in
     * chartIndicator with pendingIndicatorId, any other value rebuild the whole list. applyModel
     * consumes it and always resets it to -1.
     */
    protected int pendingSwitchType = -1;
    private int pendingIndicatorId;
    /**
     * Indicator being replaced, set by replaceSubIndicator and read by applyModel for the
     * single-panel swap.
     */
    ChartIndicator chartIndicator;
    /**
     * True when the last selectSubIndicator or toggleMainIndicator added an id, false when it
     * moved or removed one.
     */
    private boolean indicatorChanged = false;
    /**
     * Crosshair and gesture callbacks from the chart: gesture states go out on EventBus, and
     * crosshair data goes either to the view or, for styles 0 and 1, to EventBus subscribers.
     */
    protected ChartSelectListener chartSelectListener = new ChartSelectListener() {

        @Override
        public void onScrollStateChanged(boolean enable) {
            scrollState.enabled = enable;
            EventBus.getDefault().post(scrollState);
        }

        @Override
        public void onDragStateChanged(boolean enable) {
            dragState.enabled = enable;
            EventBus.getDefault().post(dragState);
        }

        @Override
        public void onTouchStateChanged(boolean enable) {
            // Display modes 3 and 4 and display-only charts never publish a touch state, so
            // subscribers see no touch change from such charts.
            if (displayMode == 4 || displayMode == 3 || isDisplayOnly) {
                return;
            }
            touchState.enabled = enable;
            EventBus.getDefault().post(touchState);
        }

        @Override
        public void onSelect(int type, int index, TouchTrackingData trackingData, Map<String, Float> eventData) {
            V view = getView();
            if (view == null) {
                return;
            }
            // The indicator choice shows whenever trackingData is null and hides while it is
            // present.
            view.setIndicatorChoiceShow(trackingData == null);
            BaseMiniUsChartModel model = chartModels.get(type);
            // Defaults used when the model has no config: the device time zone and 2 decimals.
            TimeZone timeZone = TimeZone.getDefault();
            int decimalCount = 2;
            if (model != null && model.getChartState() != null && model.getChartState().getTouchIndex() != null) {
                timeZone = model.getChartState().getTouchIndex().getTimeZone();
                decimalCount = model.getChartState().getTouchIndex().getDecimalCount();
                // Interval-cross handling, only when enabled and for period 101, 102 or style 503.
                // A change in cross visibility always redraws; while the cross stays visible, a
                // redraw happens only when the time text (101) or the day bucket (102) changes.
                // Example: touches at 10:00 and 15:00 UTC of one day give the same time /
                // 86400000, so the second causes no redraw.
                if (model.getChartState().getTouchIndex().isIntervalCrossEnabled()
                        && (model.getChartState().getTouchIndex().getPeriodType() == 101
                        || model.getChartState().getTouchIndex().getPeriodType() == 102
                        || model.getChartState().getTouchIndex().getChartStyle() == 503)) {
                    if (((trackingData != null) != model.getChartState().getTouchIndex().isCrossShowing())) {
                        if (trackingData != null) {
                            if (model.getChartState().getTouchIndex().getPeriodType() == 101) {
                                if (trackingData.getPayload() != null && trackingData.getPayload() instanceof ChartExport) {
                                    optionTag = ((ChartExport) trackingData.getPayload()).getTimeText();
                                    model.getChartState().getTouchIndex().setCrossTimeText(optionTag);
                                }
                            } else if (model.getChartState().getTouchIndex().getPeriodType() == 102) {
                                lastTouchDay = trackingData.getTime() / oneDayMillis;
                                model.getChartState().getTouchIndex().setCrossTime(trackingData.getTime());
                            }
                        }
                        model.getChartState().getTouchIndex().setCrossShowing(trackingData != null);
                        getView().showChart(model.getChartState());
                    } else if (model.getChartState().getTouchIndex().isCrossShowing() && trackingData != null) {
                        if (model.getChartState().getTouchIndex().getPeriodType() == 101) {
                            if (trackingData.getPayload() != null && trackingData.getPayload() instanceof ChartExport) {
                                if (!TextUtils.equals(optionTag, ((ChartExport) trackingData.getPayload()).getTimeText())) {
                                    optionTag = ((ChartExport) trackingData.getPayload()).getTimeText();
                                    model.getChartState().getTouchIndex().setCrossTimeText(optionTag);
                                    getView().showChart(model.getChartState());
                                }

                            }
                        } else if (model.getChartState().getTouchIndex().getPeriodType() == 102) {
                            if (lastTouchDay != trackingData.getTime() / oneDayMillis) {
                                lastTouchDay = trackingData.getTime() / oneDayMillis;
                                model.getChartState().getTouchIndex().setCrossTime(trackingData.getTime());
                                getView().showChart(model.getChartState());
                            }
                        }
                    }
                }
            }
            // The point under the cross takes the config's decimal count before it is shown.
            if (model != null) {
                ChartExport chartExport = model.getDataItem(index);
                if (chartExport != null) {
                    chartExport.setDecimalCount(decimalCount);
                }
                // Combo styles: style 16 on the CN legacy build or special mode draw in the view,
                // styles 0 and 1 publish CrossChartParams on EventBus, and every other style draws
                // in the view.
                if (ChartStyleUtils.isComboStyle(chartStyle)) {
                    if ((getChartStyle() == 16 && BaseApplication.instance.isCnLegacy()) || isSpecialMode) {
                        view.showComboCross(trackingData, timeZone);
                    } else if (getChartStyle() == 1 || getChartStyle() == 0) {
                        crossChartParams.crossConfig = trackingData;
                        crossChartParams.timeZone = timeZone;
                        EventBus.getDefault().post(crossChartParams);
                    } else {
                        view.showComboCross(trackingData, timeZone);
                    }
                } else {
                    // Non-combo styles route the same way, except that styles 0 and 1 publish
                    // ChartParams only in display mode below 1 and draw in the view otherwise;
                    // only special mode passes trackingData to the view.
                    if ((getChartStyle() == 16 && BaseApplication.instance.isCnLegacy()) || isSpecialMode) {
                        if (isSpecialMode) {
                            view.showCrossInfo(chartExport, trackingData, timeZone, index,
                                    ChartStyleUtils.isComboStyle(chartStyle));
                        } else {
                            view.showCrossInfo(chartExport, timeZone, index, ChartStyleUtils.isComboStyle(chartStyle));
                        }
                    } else if (getChartStyle() == 1 || getChartStyle() == 0) {
                        if (displayMode < 1) {
                            chartParams.chartConfig = chartExport;
                            chartParams.period = index;
                            chartParams.timeZone = timeZone;
                            chartParams.extendedHours = tickerKey.isCrypto();
                            EventBus.getDefault().post(chartParams);
                        } else {
                            view.showCrossInfo(chartExport, timeZone, index, ChartStyleUtils.isComboStyle(chartStyle));
                        }
                    } else {
                        view.showCrossInfo(chartExport, timeZone, index, ChartStyleUtils.isComboStyle(chartStyle));
                    }
                }
            } else {
                // With no model for the type, the cross is cleared: an empty ChartParams is
                // published for the EventBus styles, or the view gets a null point and time zone.
                if (((getChartStyle() == 1 || getChartStyle() == 0) ||
                        (getChartStyle() == 16 && BaseApplication.instance.isCnLegacy())) && !isSpecialMode) {
                    chartParams.chartConfig = null;
                    chartParams.period = null;
                    chartParams.timeZone = null;
                    chartParams.extendedHours = tickerKey.isCrypto();
                    EventBus.getDefault().post(chartParams);
                } else {
                    view.showCrossInfo(null, null, index, ChartStyleUtils.isComboStyle(chartStyle));
                }
            }
        }
    };

    /**
     * Paging for older data, per interval type.
     */
    protected ChartActionListener chartActionListener = new ChartActionListener() {

        @Override
        public void onLoadMore(int type) {
            BaseMiniUsChartModel model = chartModels.get(type);
            if (model != null) {
                model.loadMore();
            }
        }

        @Override
        public boolean canLoadMore(int type) {
            BaseMiniUsChartModel model = chartModels.get(type);
            // Returns true without asking the model unless a model exists, the range is near the
            // right edge and displayMode is 0. Example: with 500 points, a visible end of 480 is
            // not within 10 points, so the answer is true; at 495 the model's canLoadMore(false)
            // decides.
            return model == null || !isNearRightEdge || displayMode != 0 || model.canLoadMore(false);
        }

    };

    /**
     * Taps on the indicator panel: main indicators open the interval choice, sub indicators the
     * indicator choice.
     */
    protected IndicatorClickListener indicatorClickListener = new IndicatorClickListener() {
        @Override
        public void onIndicatorClick(float x, float y, ChartIndicator chartIndicator, int selectIntervalType) {
            if (getView() == null) return;
            if (chartIndicator.isMain) {
                getView().showIntervalChoice(x, y, selectIntervalType);
            } else {
                getView().showIndicatorChoice(x, y, chartIndicator);
            }
        }

        @Override
        public void onIndicatorAction(int indicatorId) {
            if (getView() != null) {
                getView().openIndicatorSetting(indicatorId);
            }
        }

        // Shows or hides the indicator for the current interval through UsChartUtil and redraws at
        // once.
        @Override
        public void onIndicatorToggle(int index, boolean isValue) {
            if (isValue) {
                UsChartUtil.showIndicator(index, chartIntervalType);
            } else {
                UsChartUtil.hideIndicator(Integer.valueOf(index), chartIntervalType);
            }
            refreshChart();
        }

        @Override
        public void onSettingClick(int indicatorId, ChartIndicator chartIndicator) {
            handleIndicatorTap(indicatorId, chartIndicator);
        }

        // Moves the indicator one place left: main indicators through shiftIndicatorId with a
        // redraw, sub indicators by a swap in indicatorIds.
        @Override
        public void onEditClick(int indicatorId, ChartIndicator chartIndicator) {
            if (ChartConfigManager.isMainIndicator(indicatorId)) {
                shiftIndicatorId(Integer.valueOf(indicatorId), true);
                refreshChart();
            } else {
                moveIndicator(indicatorId, true);
            }
        }

        // Moves the indicator one place right, the mirror of onEditClick.
        @Override
        public void onRemoveClick(int indicatorId, ChartIndicator chartIndicator) {
            if (ChartConfigManager.isMainIndicator(indicatorId)) {
                shiftIndicatorId(Integer.valueOf(indicatorId), false);
                refreshChart();
            } else {
                moveIndicator(indicatorId, false);
            }
        }

        // Swaps the id with its neighbour and saves the order; an id that is not listed, or that
        // sits at the end in the chosen direction, leaves the list as is. Example: [4, 5, 6] moved
        // left at 5 gives [5, 4, 6]. Nothing is redrawn here.
        private void moveIndicator(int indicatorId, boolean isLeft) {
            int index = indicatorIds.indexOf(indicatorId);
            if (index == -1) return;

            int rightIndex;
            if (isLeft) {
                rightIndex = index - 1;
            } else {
                rightIndex = index + 1;
            }
            if (rightIndex < 0 || rightIndex >= indicatorIds.size()) return;

            Integer indexId = indicatorIds.get(index);
            Integer rIndexId = indicatorIds.get(rightIndex);
            // swap the two positions
            indicatorIds.set(rightIndex, indexId);
            indicatorIds.set(index, rIndexId);

            ChartConfigManager.getInstance().saveSubIndicators(indicatorIds);
        }

    };

    protected FloatViewCallback floatViewCallback = new FloatViewCallback() {
        // Replaces the float view's indicator with the next candidate from the full sub-indicator
        // list that is not shown yet, after closing detail dialogs; an empty or null candidate
        // list does nothing.
        @Override
        public void onSwitchIndicator(ChartIndicator chartIndicator) {
            ChartDialogHelper.dismissDetailDialogs();
            List<Integer> indicatorIds = ChartConfigManager.getInstance().getAllSubIndicators(tickerKey.isCrypto());
            if (indicatorIds == null || indicatorIds.size() == 0) return;

            int indicatorId = findNextIndicator(chartIndicator.type, indicatorIds);
            if (indicatorId < 0) return;

            replaceSubIndicator(indicatorId, chartIndicator);
        }

        @Override
        public void onDismiss() {
            ChartDialogHelper.dismissDetailDialogs();
        }
    };

    /**
     * Forwards the chart's start and end to the listener from setStateListener, when one is set.
     */
    protected ChartStateListener stateListener = new ChartStateListener() {
        @Override
        public void onStart() {
            if (externalStateListener != null) {
                externalStateListener.onStart();
            }
        }

        @Override
        public void onEnd() {
            if (externalStateListener != null) {
                externalStateListener.onEnd();
            }
        }
    };

    /**
     * Full-screen requests from the chart go to notifyFullScreen, which adds the source code.
     */
    protected FullScreenJumpListener fullScreenJumpListener = new FullScreenJumpListener() {
        @Override
        public void onJumpFullScreen() {
            notifyFullScreen();
        }
    };

    /**
     * Trade actions from the chart overlay, forwarded to the ticker's TickerTradeApi from
     * tradeService after converting chart orders with TradeChartConverter.
     */
    protected TradeMultiListener tradeMultiListener = new TradeMultiListener() {

        @Override
        public void onBuyClick(String symbol, Context context) {
            onSymbolTap(symbol, context);
        }

        @Override
        public void onSellClick(String symbol, Context context) {
            onSymbolTrade(symbol, context);
        }

        @Override
        public void onDesignatedRangeClick(long buyTips, long sellTips, String[] touchInfo, Context context) {
            if (getView() == null) return;
            // A repeat of the last buy tip value is ignored until resetSelectedTime clears it.
            if (buyTips == lastTouchTimestamp) {
                return;
            }
            lastTouchTimestamp = buyTips;
            if (getCurrentModel() != null && getCurrentModel().getChartState() != null
                    && getCurrentModel().getChartState().getTouchIndex() != null) {
                // The config records that a trade tip is open before the view shows it.
                getCurrentModel().getChartState().getTouchIndex().setTradeTipShown(true);
            }
            getView().showTradeTips(buyTips, sellTips, touchInfo);
        }

        @Override
        public void onPositionClick(ChartTouchEvent chartTouchEvent, Context context) {
            onHoldingTap(chartTouchEvent, context);
        }

        @Override
        public void onOrderClick(OrderItem orderItem, Context context) {
            // Each order action is dropped when no TradeService is registered.
            if (tradeService != null) {
                tradeService.getTickerServiceFor(tickerKey.tickerId)
                        .showTradeItemWithListener(context, TradeChartConverter.toTradeOrderDetail(orderItem.order), null);
            }
        }

        @Override
        public void onOrderCancel(OrderItem orderItem, Context context) {
            if (tradeService != null) {
                tradeService.getTickerServiceFor(tickerKey.tickerId)
                        .showTradeItem(context, TradeChartConverter.toTradeOrderDetail(orderItem.order));
            }
        }

        @Override
        public void onOrderModify(Context context, OrderItem order, String modifyOrder, OrderActionListener listener) {
            if (tradeService != null) {
                tradeService.getTickerServiceFor(tickerKey.tickerId)
                        .showChartForItem(context, TradeChartConverter.toTradeOrderDetail(order.order), modifyOrder, listener);
            }
        }

        @Override
        public void onOrdersCancel(Context context, List<OrderItem> order) {
            if (tradeService != null) {

                TickerTradeApi api = tradeService.getTickerServiceFor(tickerKey.tickerId);
                List<Order2> orderList = new ArrayList<>();
                for (OrderItem orderItem : order) {
                    orderList.add(TradeChartConverter.toTradeOrderDetail(orderItem.order));

                }
                api.showItemList(context, orderList);
            }
        }

        @Override
        public void onOrdersModify(Context context, List<OrderItem> order, OrderItem singleOrder, String modifyStr,
                OrderActionListener listener) {
            if (tradeService != null) {

                TickerTradeApi api = tradeService.getTickerServiceFor(tickerKey.tickerId);
                List<Order2> orderList = new ArrayList<>();
                for (OrderItem orderItem : order) {
                    orderList.add(TradeChartConverter.toTradeOrderDetail(orderItem.order));
                }
                api.showItemListWithChart(context, orderList, TradeChartConverter.toTradeOrderDetail(singleOrder.order), modifyStr,
                        listener);
            }

        }
    };

    /**
     * Single instance reused for every post of the drag and load-more flags.
     */
    private RefreshFlags refreshFlags = new RefreshFlags();

    protected RefreshFlagsListener refreshFlagsListener = new RefreshFlagsListener() {

        @Override
        public void onRefreshFlagsChanged(boolean dragState, boolean endState) {
            refreshFlags.draggable = dragState;
            refreshFlags.loadable = endState;
            EventBus.getDefault().post(refreshFlags);
        }
    };

    /**
     * Reacts to the user placing or dragging price lines; only the view and the cached TickerAlert
     * are touched here, nothing is sent to alertManager.
     */
    protected AlertChangeListener alertChangeListener = new AlertChangeListener() {
        @Override
        public void onPriceChanged(String price) {
            if (getView() == null || tickerAlert == null) {
                return;
            }
            // Six price or percent alerts is the cap (isAlertLimitReached); the toast takes the
            // place of the add dialog.
            if (isAlertLimitReached()) {
                ToastHelper.showToast(BaseApplication.getResString(R.string.Android_limit_alert_mount));
                return;
            }
            float value = NumberUtils.parseFloat(price);
            // A price that parses to zero or below is rejected with 2 decimals.
            if (value <= 0.0F) {
                getView().onAlertInvalid(null, Float.valueOf(0.0F), 2);
                return;
            }
            getView().showAddAlert(price);
        }

        @Override
        public void onAlertMoved(SingleAlertBean alertBean, Float value) {
            // Decimals default to 2 and take the config's count when one is present. Example:
            // 12.3456 with a count of 2 is rounded to 2 decimals before it is stored as text.
            int newScale = 2;
            if (alertBean.getValue() <= 0.0F) {
                if (getView() != null) {
                    getView().onAlertInvalid(alertBean, value, 2);
                }
                return;
            }
            BaseMiniUsChartModel model = getCurrentModel();
            if (model != null && model.getChartState() != null && model.getChartState().getTouchIndex() != null) {
                newScale = model.getChartState().getTouchIndex().getDecimalCount();
            }
            // Only the matching cached AlertItem changes; the loop stops at the first id match.
            if (tickerAlert != null && tickerAlert.getAlertList() != null) {
                Iterator<AlertItem> iterator = tickerAlert.getAlertList().iterator();
                while (iterator.hasNext()) {
                    AlertItem alertItem = iterator.next();
                    if (alertItem.getAlertId() == alertBean.getAlertId()) {
                        alertItem.setAlertValue(String.valueOf(
                                NumberUtils.round(Float.valueOf(alertBean.getValue()), newScale)));
                        break;
                    }
                }
            }
            if (getView() != null) {
                getView().onAlertChanged(alertBean, value, newScale);
            }
        }
    };

    public BaseMiniChartPresenter() {
        // The models exist before the painting loads, as onPaintingLoaded walks them.
        chartModels = new SparseArray<>();
        initDrawingManager();
        // Daily mode follows the grid-columns setting at construction; resetState reads it again.
        isDailyChartMode = featureSettings.getGridColumns() == 2;
    }

    /**
     * Chart style of the concrete presenter; styles 0, 1, 16, 17 and 18 switch many branches here.
     */
    protected abstract int getChartStyle();

    /**
     * Loads the chart for the interval; rebuildModels, startChart and onLoadFinish call it for
     * reloads.
     */
    public abstract void loadChart(int intervalType, boolean isManual);

    /**
     * Called by applyTicker after tickerKey holds the new ticker.
     */
    protected abstract void refreshChartBindings();

    public boolean isManualSwitch() {
        return isManualSwitch;
    }

    /**
     * Stores the daily-switch and trade-overlay flags, which setTickerWithFlags leaves unchanged,
     * then applies the ticker.
     */
    public void setTicker(TickerKey tickerKey, boolean sameTicker, boolean isPaintingReady, boolean isDailySwitch,
            boolean isTradeOverlay) {
        this.isDailySwitch = isDailySwitch;
        this.isTradeOverlay = isTradeOverlay;
        applyTicker(tickerKey, sameTicker, isPaintingReady);
    }

    public void setTickerWithFlags(TickerKey tickerKey, boolean sameTicker,
                                   boolean isPaintingReady) {
        applyTicker(tickerKey, sameTicker, isPaintingReady);
    }

    /**
     * isIndicatorModeOn is set before the null check, because loadIndicatorIds reads it. The
     * tickerKey field is assigned only after listeners are registered and the ETF model is
     * started, so onTickerChanged and refreshChartBindings see the new ticker.
     */
    private void applyTicker(TickerKey tickerKey, boolean sameTicker, boolean isPaintingReady) {
        this.isIndicatorModeOn = isPaintingReady;
        if (tickerKey == null) return;
        // Crypto tickers get their region's time zone and others keep null; startChart compares
        // against this value on each start.
        timeZone = tickerKey.isCrypto() ? TimeZoneUtils.getRegionTimeZone(String.valueOf(tickerKey.getRegionId())) : null;
        loadIndicatorIds(tickerKey);
        // The trade API is fetched only in display mode 0 for charts that are not special, not
        // display-only and not options; when it changes, the old one stops calling this presenter
        // first.
        if (!isSpecialMode && tickerKey != null && !tickerKey.isOption() && !isDisplayOnly && displayMode == 0) {
            TickerTradeApi newApi = tradeService.getTickerServiceFor(tickerKey.tickerId);
            if (tradeApi != null && tradeApi != newApi) {
                tradeApi.removeListListener(this);
                tradeApi.unregisterListener(this);
            }
            tradeApi = newApi;
        }
        this.isHistoryOnly = sameTicker;
        // Listeners are registered only for a new ticker (sameTicker false) and never for style
        // 17.
        if (!isSpecialMode && getChartStyle() != 17 && !sameTicker && tradeApi != null && !isDisplayOnly
                && displayMode == 0) {
            tradeApi.setListListener(this);
            tradeApi.registerMessageListener(this);
        }
        lastBuySellTime = System.currentTimeMillis();
        if (isEtfTicker(tickerKey)) {
            hkPerformanceModel = new HKPerformanceDataModel(tickerKey.tickerId);
            hkPerformanceModel.register(this);
            hkPerformanceModel.load();
        }
        this.tickerKey = tickerKey;
        onTickerChanged(tickerKey);

        refreshChartBindings();

        // The buy/sell span limit depends on the build: 120 points on CN legacy, 80 elsewhere.
        if (BaseApplication.instance.isCnLegacy()) {
            touchThreshold = 120;
        } else {
            touchThreshold = 80;
        }

        if (getView() != null) {
            getView().addVisibleRangeListener(this);
        }
    }

    /**
     * True only for ETF tickers on the HK region build.
     */
    private boolean isEtfTicker(TickerKey tickerKey) {
        if (BaseApplication.instance.isHkRegion() && tickerKey != null && tickerKey.isETF()) {
            return true;
        }
        return false;
    }

    /**
     * Loads the sub indicator ids shown in the panel.
     */
    protected void loadIndicatorIds(TickerKey tickerKey) {
        // With indicator mode off, the panel gets a fresh empty list rather than the stored ids.
        indicatorIds = isIndicatorModeOn ? ChartConfigManager.getInstance().getSubIndicators(tickerKey.isCrypto())
                : new ArrayList<>();
    }

    /**
     * Called from showChart: for group-600 intervals it tells the view indicators are unsupported,
     * unless chartController is null or reports the guide as shown.
     */
    private void notifyIndicatorChange(int interval) {
        if (!isSpecialMode && PeriodTypeUtils.isGroup600(interval) && chartController != null
                && !chartController.isGuideShown() && getView() != null) {
            getView().showIndicatorUnsupported();
        }
    }

    /**
     * Prepares an interval switch without loading: it records whether the user chose it, stamps
     * lastRefreshTime so throttled work waits, passes the chart type to the painting model and
     * drops any highlighted drawing. It does not assign chartIntervalType itself.
     */
    public void setChartInterval(int interval, boolean isManual) {
        isManualSwitch = isManual;
        lastRefreshTime = System.currentTimeMillis();
        if (paintingViewModel != null) {
            paintingViewModel.applyChartType(interval);
        }
        cancelHighlightedDrawing();
        // A real change of interval clears the selected technical event, except in display mode 4.
        if (chartIntervalType != interval && displayMode != 4 && getCurrentModel() != null
                && getCurrentModel().getChartState() != null && getCurrentModel().getChartState().getTouchIndex() != null) {
            getCurrentModel().getChartState().getTouchIndex().setSelectedTcEventId("");
        }
    }

    public void markDataStale() {
        isDataStale = true;
    }

    /**
     * Forgets all models and sets chartIntervalType to -1 and isChartLoaded to false, so
     * refreshChartConfig, requestRefresh and changeSubIndicators wait for the next showChart.
     */
    public void resetState() {
        isDailyChartMode = featureSettings.getGridColumns() == 2;
        clearModels();
        chartIntervalType = -1;
        isChartLoaded = false;
    }

    /**
     * For real-time intervals, or with no current model, everything is discarded and the interval
     * is applied again with chartIntervalType briefly -1, so setChartInterval sees a change.
     * Otherwise the current model is kept and all others are dropped.
     */
    public void refreshOrLoad() {
        if (isRealTimeInterval(chartIntervalType) || getCurrentModel() == null) {
            clearModels();
            int pending = chartIntervalType;
            chartIntervalType = -1;
            setChartInterval(pending, false);
        } else {
            setCurrentModel(chartIntervalType, getCurrentModel());
        }
    }

    public void refreshData() {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model != null) {
            // The extended-hours setting (2 combined, 1 separate, 0 hidden) decides whether
            // pre/post-market data is loaded.
            model.setDataMode(featureSettings.getGridColumns() != 0 ? 1 : 0);
            model.refresh();
        }
    }

    /**
     * Destroys and unregisters every model, then loads the current interval from scratch with the
     * last manual flag.
     */
    public void rebuildModels() {
        for (int i = 0; i < chartModels.size(); i++) {

            BaseMiniUsChartModel model = chartModels.valueAt(i);
            if (model != null) {
                model.destroy();
                model.unRegister(this);
            }
        }
        chartModels.clear();
        loadChart(chartIntervalType, isManualSwitch);
    }

    /**
     * Asks the current model to refresh, keeping it and its state.
     */
    public void retryLoad() {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model != null) {
            model.refresh();
        }
    }

    /**
     * Merges incoming records into the list cached under tickerId plus the account key. The
     * cached list, when present, replaces buySellRecords as the working list. A record is added
     * only if it is not already present and its time is earlier than the current last record.
     * Example: last record at 1000, incoming 900 is added, 1000 and 1100 are skipped. An empty
     * working list accepts everything, because the bound is Long.MAX_VALUE.
     */
    private void mergeOrderList(List<BuySellRecord> orderList) {
        if (buySellRecords == null) {
            buySellRecords = new ArrayList<>();
        }

        // The cache key is the ticker id followed by the account id.
        BuySellRecordList buySellRecordList = ChartObjectCache.getInstance().get(tickerId + tradeApi.getAccountId());
        if (buySellRecordList != null) {
            buySellRecords = buySellRecordList.getOrderList();
        }

        long curMaxTime = Long.MAX_VALUE;
        if (!CollectionUtils.isEmpty(buySellRecords)) {
            curMaxTime = buySellRecords.get(buySellRecords.size() - 1).getTransactTime();
        }

        // Only a non-empty input rewrites the cache, with the newest time taken from the last
        // entry of the working list.
        if (!CollectionUtils.isEmpty(orderList)) {
            for (BuySellRecord record : orderList) {
                if (!buySellRecords.contains(record) && record.getTransactTime() < curMaxTime) {
                    buySellRecords.add(record);
                }
            }
            if (buySellRecordList == null) {
                buySellRecordList = new BuySellRecordList();
            }
            lastBuySellTime = buySellRecords.get(buySellRecords.size() - 1).getTransactTime();
            buySellRecordList.setMaxTransactTime(lastBuySellTime);
            buySellRecordList.setOrderList(buySellRecords);

            ChartObjectCache.getInstance().put(tickerId + tradeApi.getAccountId(), buySellRecordList);
        }

        FileLogger.info("chart_log onTickerChartBuySellRecordUpdate size:" + buySellRecords.size());

        // With nothing to draw, the last visible range is requested again; otherwise the markers
        // are rebuilt.
        if (CollectionUtils.isEmpty(buySellRecords)) {
            requestTradeRecordRange(lastTouchX, lastTouchY);
        } else {
            refreshBuySellTips();
        }
    }

    /**
     * Rebuilds buy/sell markers from the view's buy and sell tip texts and the current origin
     * data, only for buy/sell periods, then posts a redraw.
     */
    private void refreshBuySellTips() {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model == null || model.getChartState() == null || getView() == null) return;
        if (!PeriodTypeUtils.isBuySellPeriod(chartIntervalType)) return;
        ChartState state = model.getChartState();
        TradeMarkerHelper.addBuySellMarkers(getView().getBuyTips(), getView().getSellTips(),
                chartIntervalType, ((ChartViewModel) (state.getModel())).getOriginData(), buySellRecords,
                state.getTouchIndex().getTimeZone(), false);

        refreshHandler.sendMessage(refreshHandler.obtainMessage());
    }

    /**
     * Called with the visible start (xPosition) and end (yPosition) indexes, where values of -1 or
     * more count as valid. It updates the scroll flags and the TD and buy/sell visibility, then
     * asks for the trade records of the visible years.
     */
    @Override
    public void onVisibleRangeChanged(View view, int xPosition, int yPosition) {

        if (PeriodTypeUtils.isGroup600(chartIntervalType) && lastDataSize >= -1 && yPosition >= -1) {
            isScrolledLeft = yPosition < lastDataSize;
        } else {
            isScrolledLeft = false;
        }

        // Example: with 500 points, an end index of 490 or more counts as near the right edge.
        isNearRightEdge = yPosition >= totalDataCount - 10;

        updateTdVisibility(xPosition, yPosition);

        // Nothing more is done unless buy/sell markers or technical events can show.
        if (!onOptionUpdated() && !isTcEventsVisible()) {
            return;
        }

        boolean isCombo = ChartStyleUtils.isComboStyle(chartStyle);

        // Combo styles always show markers; otherwise the span less 6 must be within
        // touchThreshold. Example: start 100 and end 206 give |206 - 100 - 6| = 100, shown with
        // 120 but hidden with 80.
        boolean isShow = isCombo
                || (xPosition >= -1 && yPosition >= -1 && Math.abs(yPosition - xPosition - 6) <= touchThreshold);
        if (isShow != showBuySell) {
            showBuySell = isShow;
            refreshHandler.sendMessage(refreshHandler.obtainMessage());
        }
        if (showBuySell && onOptionUpdated()) {
            lastTouchX = xPosition;
            lastTouchY = yPosition;
            // The first request asks for the current year; later ones follow the visible range.
            if (hasBuySellLoaded) {
                requestTradeRecordRange(lastTouchX, lastTouchY);
            } else {
                requestYearlyTrades();
            }
        }
    }

    /**
     * With TD enabled, TD shows while the visible span is within 120 points, and only a change
     * posts a redraw. Example: start 40 and end 150 give 110, shown; end 200 gives 160, hidden.
     */
    private void updateTdVisibility(int xPosition, int yPosition) {
        if (!isTdEnabled) {
            // TD not enabled, nothing to update
            return;
        }
        boolean isShow = yPosition >= -1 && xPosition >= -1 && Math.abs(xPosition - yPosition) <= touchHorizontalThreshold;
        if (isShow == isTdShown) {
            // state unchanged, no refresh needed
            return;
        }
        isTdShown = isShow;
        refreshHandler.sendMessage(refreshHandler.obtainMessage());
    }

    /**
     * Gate for every buy/sell request and for the buy/sell flags in configureChart: not the CN
     * region, interval 301 or 101/102 with its ABTestManager flag, a trade API, the buy/sell
     * setting on, the v2 flag, a style other than 17, a new ticker, not display-only and display
     * mode 0. Both flags default to true.
     */
    private boolean onOptionUpdated() {

        return !RegionManager.getInstance().isCnRegion()
                && (chartIntervalType == 301
                || ((chartIntervalType == 101 || chartIntervalType == 102)
                && ABTestManager.getInstance().getBoolean("key_chart_buy_sell_oneday", true)))
                && tradeApi != null && (featureSettings != null && featureSettings.isBuySellShown())
                && ABTestManager.getInstance().getBoolean("chart_show_buy_sell_v2", true)
                && getChartStyle() != 17
                && !isHistoryOnly
                && !isDisplayOnly
                && displayMode == 0;
    }

    /**
     * First call: marks records as loaded and requests the current year once. Later calls, only
     * while the trade API is showing, wipe the logged years, the records and every
     * ChartObjectCache entry, reload the model data and request the current year again.
     */
    private void requestYearlyTrades() {
        if (onOptionUpdated()) {
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            if (hasBuySellLoaded) {
                if (tradeApi.isShowing()) {
                    yearLogged.clear();
                    buySellRecords.clear();
                    refreshData();
                    ChartObjectCache.getInstance().clear();
                    yearLogged.put(year, true);
                    tradeApi.selectAccount(calendar.getTime().getTime());
                }
            } else {
                hasBuySellLoaded = true;
                if (!yearLogged.get(year)) {
                    yearLogged.put(year, true);
                    tradeApi.selectAccount(calendar.getTime().getTime());
                }

            }
        }
    }

    /**
     * Requests records for one year touched by the visible range, once per year. A start index of
     * 0 or below, a closed gate, no candles or a start index past the data returns early.
     */
    private void requestTradeRecordRange(int visibleStartIndex, int visibleEndIndex) {
        if (visibleStartIndex <= 0) return;
        if (!onOptionUpdated()) return;
        BaseMiniUsChartModel model = getCurrentModel();
        if (model == null || model.getChartState() == null || getView() == null) return;
        ChartState state = model.getChartState();
        if (state == null || state.getModel() == null
                || CollectionUtils.isEmpty(((ChartViewModel) state.getModel()).getCandleEntry())) {
            return;
        }
        int originSize = ((ChartViewModel) state.getModel()).getOriginData().size();

        if (visibleStartIndex >= originSize) return;
        ChartExport export = (ChartExport) ((ChartViewModel) state.getModel()).getOriginData().get(visibleStartIndex);
        ChartExport toExport = null;
        if (visibleEndIndex < originSize && visibleEndIndex >= 0) {
            toExport = (ChartExport) ((ChartViewModel) state.getModel()).getOriginData().get(visibleEndIndex);
        }
        // Points outside the data fall back to the current time.
        Date now = new Date();
        Date toDate = new Date();
        Date startDate = toExport != null ? toExport.getDate() : toDate;
        Date fromDate = export != null ? export.getDate() : now;
        calendar.setTime(startDate);
        int startNewYear = calendar.get(Calendar.YEAR);
        calendar.setTime(fromDate);
        int fromNewYear = calendar.get(Calendar.YEAR);
        // The end index's year is asked first; once it is logged, the start index's year follows.
        // Example: a range from year Y-1 to year Y with Y already logged picks Y-1.
        int year = fromNewYear;
        if (yearLogged.get(startNewYear)) {
            year = fromNewYear;
        } else {
            year = startNewYear;
        }


        if (!yearLogged.get(year)) {
            yearLogged.put(year, true);
            // request from the start of the following year
            calendar.set(Calendar.YEAR, year + 1);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Example: year Y gives January 1 of Y+1 at 00:00:00 in the default time zone, in
            // epoch millis.
            long startTime = calendar.getTime().getTime();

            if (tradeApi != null) {
                // hasBuySellLoaded is set here too, so later range changes keep using this path.
                hasBuySellLoaded = true;
                tradeApi.selectAccount(startTime);
            }
        }

    }

    /**
     * Records arrive in pages. A null list, a max time of 0 or below, or fewer than 20 records is
     * treated as the last page and merged. Otherwise the page is appended to the cache when the
     * cache's max time is later than the page's last record, or stored as the cache when none
     * exists, and the last record's time goes to tradeApi.setAccountId; that path neither merges
     * nor redraws.
     */
    @Override
    public void onBuySellRecordsLoaded(BuySellRecordList buySellRecordList) {
        hasBuySellLoaded = true;
        if (buySellRecordList == null || buySellRecordList.getMaxTransactTime() <= 0L
                || buySellRecordList.getOrderList().size() < 20) {
            mergeOrderList(buySellRecordList == null ? null : buySellRecordList.getOrderList());
            return;
        }
        if (!CollectionUtils.isEmpty(buySellRecordList.getOrderList())) {
            int size = buySellRecordList.getOrderList().size();
            long nextOrderTransactTime = ((BuySellRecord) buySellRecordList.getOrderList().get(size - 1)).getTransactTime();
            lastBuySellTime = nextOrderTransactTime;
            BuySellRecordList buySellRecordListCache = ChartObjectCache.getInstance().get(tickerId + tradeApi.getAccountId());
            if (buySellRecordListCache != null && !CollectionUtils.isEmpty(buySellRecordListCache.getOrderList())) {

                long maxTransactTime = buySellRecordListCache.getMaxTransactTime();
                if (maxTransactTime > nextOrderTransactTime) {
                    ChartObjectCache.getInstance().get(tickerId + tradeApi.getAccountId())
                            .setMaxTransactTime(buySellRecordList.getMaxTransactTime());
                    ChartObjectCache.getInstance().get(tickerId + tradeApi.getAccountId()).getOrderList()
                            .addAll(buySellRecordList.getOrderList());
                } else {
                    mergeOrderList(buySellRecordList.getOrderList());
                    return;
                }
            } else {
                ChartObjectCache.getInstance().put(tickerId + tradeApi.getAccountId(), buySellRecordList);
            }
            tradeApi.setAccountId(nextOrderTransactTime);

        }
    }

    /**
     * Applies pendingSwitchType to the view once a model result is ready, after copying the rising
     * flag into the view model; a null model, view or state, or special mode, just drops the
     * pending switch.
     */
    protected void applyModel(BaseMiniUsChartModel model) {
        V view = getView();
        if (model == null || view == null || model.getChartState() == null
                || model.getChartState().getModel() == null || isSpecialMode) {
            pendingSwitchType = -1;
            return;
        }
        ((ChartViewModel) model.getChartState().getModel()).setChangeRatio(isRising);
        if (pendingSwitchType != -1) {
            if (pendingSwitchType != 1) {
                // Full rebuild: the viewport is reset, the whole indicator list is re-created and
                // the panel scrolls to its last entry.
                model.getChartState().getTouchIndex().setResetViewport(true);

                view.updateChartWithIndicators(model.getChartState(), UsChartUtil.createIndicatorList(indicatorIds));
                view.scrollIndicatorTo(indicatorIds.size() - 1);

            } else {
                // Single swap: the indicator in chartIndicator is replaced by pendingIndicatorId
                // and the list is saved.
                model.getChartState().getTouchIndex().setResetViewport(true);
                ChartIndicator originIndicator = UsChartUtil.createIndicatorItem(pendingIndicatorId);
                view.replaceSubIndicator(chartIndicator, originIndicator, model.getChartState());
                ChartConfigManager.getInstance().saveSubIndicators(indicatorIds);
            }
        }

        pendingSwitchType = -1;
    }

    /**
     * Entry point for model results. Fund performance results are stored for ETF tooltips, and
     * chart results count only for the current interval type. Result 9 is an incremental update
     * for loaded group-600 charts and is ignored on other intervals; other non-zero codes become
     * view states, and 0 builds and shows the chart.
     */
    @Override
    public void onLoadFinish(BaseModel model, int resultCode, String msg, boolean isCacheData, boolean hasNext,
            boolean lockStatus) {
        int state = resultCode;
        super.onLoadFinish(model, resultCode, msg, isCacheData, hasNext, lockStatus);

        V view = getView();
        if (view == null) return;

        if (model instanceof HKPerformanceDataModel) {
            performanceResponse = ((HKPerformanceDataModel) model).getPerformanceData();
            return;
        }

        if (!(model instanceof BaseMiniUsChartModel)) return;

        BaseMiniUsChartModel chartModel = (BaseMiniUsChartModel) model;
        int type = chartModel.getChartType();
        if (type != chartIntervalType) return;

        // Incremental path: only a changed state is redrawn, after the panel state and any pending
        // switch, with page-inside 3 or 1 and, for styles other than 1, style 504 or 503 from
        // chartController; main indicators are cleared on this path.
        if (resultCode == 9 && isChartLoaded && isGroup600Period() && PeriodTypeUtils.isGroup600(type)) {
            if (getView() != null && chartModel.getChartState() != null && chartModel.hasDataChanged()) {
                applyPanelState();
                if (pendingSwitchType >= 0 && !isDataStale) {
                    applyModel(chartModel);
                }
                if (chartModel.getChartState().getTouchIndex() != null) {
                    chartModel.getChartState().getTouchIndex().setPageInside(isScrolledLeft ? 3 : 1);
                    if (chartController != null && getChartStyle() != 1) {
                        if (chartController.isShmMode()) {
                            chartModel.getChartState().getTouchIndex().setChartStyle(504);
                        } else {
                            chartModel.getChartState().getTouchIndex().setChartStyle(503);
                        }
                    }
                    ((ChartViewModel) chartModel.getChartState().getModel()).setMainIndicatorTypes(new ArrayList<>());
                }
                getView().showChart(chartModel.getChartState());
            }
            return;
        } else if (!isGroup600Period() && resultCode == 9) {
            return;
        }

        if (type != chartIntervalType && pendingSwitchType == -1) {
            Logger.debug("chart_log", "onLoadFinish return:" + chartIntervalType + " " + type + " " + retryCount);
            if (retryCount > 2) return;
            retryCount++;
            loadChart(chartIntervalType, isManualSwitch);
            return;
        }
        retryCount = 0;
        // The clean-time countdown is updated on every full result, success or not.
        updateCleanTime(chartModel.getCleanTime(), chartModel.getCleanDuration());

        lastResultCode = resultCode;
        Float preClose = null;
        if (chartModel.getChartState() != null && chartModel.getChartState().getModel() != null) {
            preClose = ((ChartViewModel) chartModel.getChartState().getModel()).getPreClose();
            // A real-time result stamps lastRefreshTime, so quotes in the next 200 ms are queued.
            if (chartModel.getChartState() != null && chartModel.getChartState().getTouchIndex() != null
                    && chartModel.getChartState().getTouchIndex().isRealTimeData()) {
                lastRefreshTime = System.currentTimeMillis();
            }
        }

        if (resultCode != 0) {
            // Result 2 inside the source delay window on styles 0 and 1 is shown as state 7
            // instead.
            if (chartModel.getCleanTime() != null && resultCode == 2
                    && (getChartStyle() == 0 || getChartStyle() == 1) && isInDelayWindow(chartModel.getCleanTime())) {
                state = 7;
            }
            // State 3 in special mode is shown with 0 as the previous close.
            if (state == 3 && isSpecialMode) {
                view.updateChartState(state, Float.valueOf(0.0F));
            } else {
                view.updateChartState(state, preClose);
            }
        } else {
            ChartState chartState = chartModel.getChartState();
            if (chartState != null && chartState.getModel() != null) {
                // Title from the interval's resource, or empty when UsChartUtil returns -1.
                int keyId = UsChartUtil.getCycleTitleRes(chartModel.getChartType());
                String title = keyId != -1 ? ResourceKt.getFormattedString(keyId, new Object[0]) : "";

                FundsPerformanceResponse.FundPerformanceViewModel perform = findFundPerformance(chartIntervalType);
                // HK ETFs with a matching performance entry get a tooltip built from its ratio and
                // period text; everything else uses the model's summary.
                if (isEtfTicker(tickerKey) && perform != null) {
                    String text = getHkEtfTitle(chartIntervalType);
                    EventBus.getDefault().post(new TooltipItem(chartModel.buildSpannedText(perform.ratio(), text),
                            tickerKey, chartModel.getPreviousClose(), chartModel.getPriceOverride(), title));
                } else {
                    EventBus.getDefault().post(new TooltipItem(chartModel.getSpannedSummary(), tickerKey,
                            chartModel.getPreviousClose(), chartModel.getPriceOverride(), title));
                }
                TimeZoneUtils.setCurrentTimeZone(chartState.getTouchIndex().getTimeZone());
                // The shared buy/sell markers in TradeMarkerHelper are cleared, then rebuilt only
                // for buy/sell periods with records.
                TradeMarkerHelper.getBuySells().clear();
                if (!CollectionUtils.isEmpty(buySellRecords) && PeriodTypeUtils.isBuySellPeriod(chartIntervalType)) {
                    TradeMarkerHelper.addBuySellMarkers(getView().getBuyTips(), getView().getSellTips(),
                            chartIntervalType, ((ChartViewModel) (chartState.getModel())).getOriginData(),
                            buySellRecords, chartState.getTouchIndex().getTimeZone(), false);
                }

                // Event markers and event data are refreshed only when technical events exist.
                if (usChartData != null && !CollectionUtils.isEmpty(usChartData.getEvents())
                        && chartModel.getChartState() != null && chartModel.getChartState().getModel() != null) {
                    TradeMarkerHelper.addEventMarkers(chartIntervalType,
                            ((ChartViewModel) chartState.getModel()).getOriginData(), getVisibleEvents(),
                            chartState.getTouchIndex().getTimeZone());

                    ((ChartViewModel) chartModel.getChartState().getModel()).setTcEventInfo(usChartData);
                    chartModel.setEventData(usChartData);
                    chartModel.setSelectedTcEventId(getSelectedEventId());
                }

                refreshMainIndicators();

                applyPanelState();

                // With a pending switch, applyModel updates the view's indicators, and showChart
                // runs only before the first load or in special mode; without one, showChart
                // always runs.
                if (pendingSwitchType >= 0) {
                    if (!isSpecialMode) {
                        applyModel(chartModel);
                    } else {
                        pendingSwitchType = -1;
                    }
                    if (!isChartLoaded || isSpecialMode) {
                        showChart(chartState, false);
                    }
                } else {
                    showChart(chartState, false);
                }
                if (isBootLogPending) {
                    isBootLogPending = false;
                    Tracer.stopTraces(new String[]{"mini_chart_boot"});
                }

            }
            // After 60 ms the view gets state 0 with the previous close, then state 7 when the
            // source delay window is open; after 1500 ms a group-600 model gets
            // setSecondRefresh(true).
            final Float finalPreclose = preClose;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.updateChartState(resultCode, finalPreclose);
                    if (chartModel.getCleanTime() != null
                            && (getChartStyle() == 0 || getChartStyle() == 1)
                            && isInDelayWindow(chartModel.getCleanTime())) {
                        view.updateChartState(7, finalPreclose);
                    }
                }
            }, 60L);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGroup600Period() && getCurrentModel() != null) {
                        getCurrentModel().setSecondRefresh(true);
                    }
                }
            }, 1500L);
        }
    }

    /**
     * First entry whose type equals the interval's period code from UsChartUtil; null when there
     * is no response or no match.
     */
    private FundsPerformanceResponse.FundPerformanceViewModel findFundPerformance(int intervalType) {
        FundsPerformanceResponse response = performanceResponse;
        if (response == null || response.fundPerforms == null) return null;
        for (FundsPerformanceResponse.FundPerformanceViewModel perform : performanceResponse.fundPerforms) {
            if (perform != null && UsChartUtil.getPeriodCode(intervalType).equals(perform.type)) {
                return perform;
            }
        }
        return null;
    }

    /**
     * Period text for the ETF tooltip; intervals not listed give an empty string.
     */
    private String getHkEtfTitle(int intervalType) {
        String text = "";
        switch (intervalType) {
            case 102:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0009);
                break;
            case 1001:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0006);
                break;
            case 201:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0002);
                break;
            case 202:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0003);
                break;
            case 203:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0004);
                break;
            case 205:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0005);
                break;
            case 206:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0007);
                break;
            case 207:
                text = BaseApplication.getResString(R.string.HK_ETF_Quote_0008);
                break;
        }
        return text;
    }

    /**
     * Passes the painting state to the view with no previous close.
     */
    protected void onPaintingStateChanged(int state) {
        V view = getView();
        if (view != null) {
            view.updateChartState(state, null);
        }
    }

    /**
     * While the painting has no handlers yet, they are built and placed on the labels of the first
     * model that has a view model. Every model then gets the same view model with the current
     * interval.
     */
    @Override
    protected void onPaintingLoaded(PaintingViewModel viewModel) {
        // Locked as onChartDataUpdated locks it, so the two never walk the map at the same time.
        synchronized (chartModels) {
            for (int i = 0; i < chartModels.size(); i++) {
                BaseMiniUsChartModel model = chartModels.valueAt(i);
                if (viewModel.hasNoHandlers()) {
                    ChartState chartState = model.getChartState();
                    if (chartState != null) {
                        ChartViewModel chartViewModel = (ChartViewModel) chartState.getModel();
                        if (chartViewModel != null) {
                            List<TimeMarker> times = chartViewModel.getAllLabels();
                            viewModel.resetHandlers();
                            viewModel.applyXRange(new ChartViewport(times));
                            viewModel.setDirty(false);
                        }
                    }
                }
                viewModel.applyChartType(chartIntervalType);
                model.applyPaintingViewModel(viewModel);
            }
        }
    }

    /**
     * Selects an event, or clears the selection when tcEvent is null. Reselecting the event
     * already selected does nothing, and in display mode 0 non-stock or unsupported tickers are
     * ignored.
     */
    public void onTcEventSelected(TcEvent tcEvent) {
        if (tcEvent != null && TextUtils.equals(getSelectedEventId(), tcEvent.getId())) {
            return;
        }
        if (tickerKey == null || (!tickerKey.isStock() && displayMode == 0)
                || (!AnalyticsSupport.isAnalyticsSupported(tickerKey) && displayMode == 0)) {
            return;
        }
        if (getCurrentModel() == null || getCurrentModel().getChartState() == null
                || getCurrentModel().getChartState().getTouchIndex() == null) {
            return;
        }
        ChartState chartState = getCurrentModel().getChartState();
        if (tcEvent != null) {
            ChartDialogHelper.dismissDetailDialogs();
            // In display mode 0, an earlier event's sub-indicator pick is applied and rebuilt
            // before the new event is handled.
            if (displayMode == 0) {
                finishIndicatorMove();
                if (selectedSubIndicator.intValue() != -1) {
                    indicatorIds = applyIndicatorChange(indicatorIds);
                    pendingSwitchType = 0;
                    applyModel(getCurrentModel());
                }
            }

            tcEvent.setSelected(true);
            updateSelectedEvents(((ChartViewModel) chartState.getModel()).getOriginData(), tcEvent.getId());
            getCurrentModel().setSelectedTcEventId(tcEvent.getId());
            getCurrentModel().getChartState().getTouchIndex().setResetViewport(true);
            // handleTcEvent picks the indicator for the event and reports whether it found one.
            boolean result = handleTcEvent(tcEvent);
            String rptPageName = "";
            if (displayMode == 0) {
                rptPageName = "Stock";
            } else if (displayMode == 1) {
                rptPageName = "Stock_analysis";
            }
            if (!TextUtils.isEmpty(rptPageName)) {
                TalvidorReportManager.reportPageWithExtra(rptPageName, "technicalsignals", (ReportParams) null);
            }
            if (displayMode == 1 && selectedSubIndicator.intValue() == -1) {
                applyModel(getCurrentModel());
            }
            // Mode 0: no indicator (or no model) rebuilds the config, a sub indicator sends the
            // new id list to the model, and a main indicator refreshes the model. Other modes: a
            // sub indicator updates the ids, otherwise the config is rebuilt.
            if (displayMode == 0) {
                if (!result || getCurrentModel() == null) {
                    refreshChartConfig();
                } else {
                    if (selectedSubIndicator.intValue() != -1) {
                        getCurrentModel().setIndicatorIds(indicatorIds);
                    } else if (selectedMainIndicator.intValue() != -1) {
                        getCurrentModel().refreshChart();
                    }
                }
            } else {
                if (selectedSubIndicator.intValue() != -1) {
                    getCurrentModel().setIndicatorIds(indicatorIds);
                } else {
                    refreshChartConfig();
                }
            }
        } else {
            // Clearing: in mode 0 a pending sub-indicator pick is applied and saved without
            // drawing, and outside mode 0 main indicators are hidden; the selection and the
            // viewport reset are cleared and the model is refreshed.
            if (displayMode == 0) {
                finishIndicatorMove();
                if (selectedSubIndicator.intValue() != -1) {
                    indicatorIds = applyIndicatorChange(indicatorIds);
                    pendingSwitchType = 0;
                    getCurrentModel();
                    ChartConfigManager.getInstance().saveSubIndicators(indicatorIds);
                }
            }
            ChartDialogHelper.dismissDetailDialogs();
            if (displayMode != 0) {
                isMainIndicatorShown = false;
            }
            updateSelectedEvents(((ChartViewModel) chartState.getModel()).getOriginData(), null);
            getCurrentModel().setSelectedTcEventId(null);
            getCurrentModel().getChartState().getTouchIndex().setResetViewport(false);
            getCurrentModel().getChartState().getTouchIndex().setTcEventCleared(true);
            if (getCurrentModel() != null && getView() != null) {
                getCurrentModel().refreshChart();
            }
        }
    }

    /**
     * The info text is not used; the markers are rebuilt from the current events.
     */
    public void onTcEventInfoUpdated(String info) {

        refreshTcEvents();
    }

    /**
     * New event data: once a chart is loaded, its markers are rebuilt and, while events are
     * visible, the view model takes the data and a redraw is posted. Every model then receives the
     * data.
     */
    @Override
    protected void onChartDataUpdated(UsChartData data) {
        if (isChartLoaded) {
            BaseMiniUsChartModel model = getCurrentModel();
            if (model != null && model.getChartState() != null && model.getChartState().getModel() != null) {
                ChartState chartState = model.getChartState();
                refreshTcEvents();
                if (isTcEventsVisible() && refreshHandler != null) {
                    ((ChartViewModel) (chartState.getModel())).setTcEventInfo(usChartData);
                    refreshHandler.sendMessage(refreshHandler.obtainMessage());
                }
            }
        }
        synchronized (chartModels) {
            for (int i = 0; i < chartModels.size(); i++) {
                chartModels.valueAt(i).setEventData(data);
            }
        }
    }

    /**
     * Rebuilds event markers for the current origin data and time zone.
     */
    protected void refreshTcEvents() {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model != null && model.getChartState() != null && model.getChartState().getModel() != null) {
            ChartState chartState = model.getChartState();
            TradeMarkerHelper.addEventMarkers(chartIntervalType,
                    ((ChartViewModel) (chartState.getModel())).getOriginData(), getVisibleEvents(),
                    chartState.getTouchIndex().getTimeZone());
        }
    }

    /**
     * Date of the point at the index in the current model, or null when there is no model or
     * point.
     */
    @Override
    public Date getDateByIndex(int index) {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model != null) {
            ChartExport export = model.getDataItem(index);
            return export != null ? export.getDate() : null;
        }
        return null;
    }

    /**
     * Only for enabled charts in display mode 0 with a painting model: resets the view model's
     * main and hidden indicator types, rebuilds the painting x range from all time labels for the
     * interval, and sets whether main indicators show.
     */
    public void refreshMainIndicators() {
        if (!enabled || displayMode > 0) {
            return;
        }
        BaseMiniUsChartModel model = getCurrentModel();
        if (paintingViewModel != null && model != null && model.getChartState() != null) {
            ChartState chartState = model.getChartState();
            if (chartState != null) {
                ChartViewModel chartViewModel = ((ChartViewModel) chartState.getModel());
                if (chartViewModel != null) {
                    chartViewModel.setMainIndicatorTypes(getMainIndicatorTypes());
                    chartViewModel.setHideMainIndicatorTypes(UsChartUtil.getHiddenIndicators(chartIntervalType));
                    List<TimeMarker> times = chartViewModel.getAllLabels();
                    paintingViewModel.resetHandlers();
                    paintingViewModel.applyXRangeIndexed(new ChartViewport(times), chartIntervalType);
                }
                ChartConfig config = chartState.getTouchIndex();
                if (config != null) {
                    // Main indicators show only when not turned off, with the editable setting on
                    // and outside special mode.
                    if (isMainIndicatorShown && featureSettings.isEditable() && !isSpecialMode) {
                        config.setShowMainIndicator(true);
                    } else {
                        config.setShowMainIndicator(false);
                    }
                }
            }
        }
    }

    /**
     * Stored main indicators for the interval, or an empty list while they are turned off.
     */
    public List<Integer> getMainIndicatorTypes() {
        List<Integer> indicatorTypes;
        if (isMainIndicatorShown) {
            indicatorTypes = ChartConfigManager.getInstance()
                    .getMainIndicators(tickerKey != null && tickerKey.isCrypto(), chartIntervalType);

        } else {
            indicatorTypes = new ArrayList<>();
        }
        return indicatorTypes;
    }

    /**
     * Re-creates the drawing manager, redraws and keeps only the current model.
     */
    public void reloadChart() {
        initDrawingManager();
        refreshChart();
        setCurrentModel(chartIntervalType, getCurrentModel());
    }

    /**
     * Redraws now when 200 ms have passed since the last stamped refresh; otherwise checks once
     * after 300 ms and skips if a newer refresh happened meanwhile. Example: a refresh 50 ms ago
     * defers, and if nothing stamps again, 350 ms have passed at the check and it draws.
     */
    public void requestRefresh() {
        if (!isChartLoaded) {
            return;
        }
        if (System.currentTimeMillis() - lastRefreshTime >= 200L) {
            refreshChart();
        } else {
            delayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (System.currentTimeMillis() - BaseMiniChartPresenter.lastRefreshTime >= 200L) {
                        refreshChart();
                    }
                }
            }, 300L);
        }
    }

    /**
     * Appends a tick to the current interval's model when the tick has a positive trade stamp and
     * a price.
     */
    public void onDealItem(TickerDealItem t) {
        if (t != null && t.tradeStamp > 0L && !TextUtils.isEmpty(t.price)) {
            BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
            if (model != null && model.getChartState() != null) {
                model.appendTick(t.tradeStamp, t.price, t.volume);
            }
        }
    }

    /**
     * Second candles need a group-600 interval and an exchange that SecondKSupport accepts.
     */
    public boolean isSecondKChart() {
        if (PeriodTypeUtils.isGroup600(chartIntervalType)) {
            TickerKey tickerKey = this.tickerKey;
            if (tickerKey != null && SecondKSupport.isSecondKSupported(tickerKey.getExchangeCode())) {
                return true;
            }
        }
        return false;
    }

    public boolean isGroup600Period() {
        return PeriodTypeUtils.isGroup600(chartIntervalType);
    }

    public boolean isCryptoTicker() {
        return tickerKey != null && tickerKey.isCrypto();
    }

    /**
     * Live quote path, only in display mode 0 with a model for the current interval: updates the
     * rising flag, filters by trade status and interval, then patches the newest point through the
     * throttled push.
     */
    public void onQuoteUpdated(TickerQuote t) {
        if (t == null) {
            return;
        }
        if (displayMode > 0) {
            return;
        }
        final BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model == null || model.getChartState() == null) {
            return;
        }

        String tradeStatus = t.getStatus();

        if (t.getChangeRatio() != null) {
            float changeRatio = ChartValueParser.parseFloat(t.getChangeRatio());
            // A zero ratio falls back to the sign of the change, with zero counting as rising.
            // Example: ratio 0 and change 0 give rising; ratio -0.5 gives falling.
            isRising = changeRatio == 0.0F ? ChartValueParser.parseFloat(t.getChange()) >= 0.0F : changeRatio > 0.0F;
        }
        if (t.getpChRatio() != null) {
            float pChRatio = ChartValueParser.parseFloat(t.getpChRatio());
            // For status "A" or "F" the p-ratio decides instead.
            if ("A".equals(tradeStatus) || "F".equals(tradeStatus)) {
                isRising = pChRatio == 0.0F ? ChartValueParser.parseFloat(t.getpChange()) >= 0.0F : pChRatio > 0.0F;
            }
        }

        if (getView() == null || !getView().isChartReady()) {
            return;
        }
        final BaseMiniUsChartModel mChartModel = chartModels.get(chartIntervalType);

        if (mChartModel == null || mChartModel.getChartState() == null) return;

        // Quotes whose status is not tradable stop here, after the rising flag was updated.
        if (!TradeStatusUtils.isTradable(tradeStatus)) {
            return;
        }
        pendingTradeTimeRaw = t.getTradeTime();
        String closePrice = t.getClose();
        // For status "A" or "F" the p-price replaces the close when present.
        if ("A".equals(tradeStatus) || "F".equals(tradeStatus)) {
            if (t.getpPrice() != null) {
                closePrice = t.getpPrice();
            }
        }
        if (TextUtils.isEmpty(closePrice)) return;

        // Daily mode takes quotes only for intervals 311 and 101 or status "T". Otherwise interval
        // 104 takes only "A", 103 only "F", and "A" or "F" quotes go to no other interval.
        // Example: an "F" quote on interval 101 is dropped outside daily mode.
        if (isDailyChartMode) {
            if (chartIntervalType != 311
                    && chartIntervalType != 101
                    && !"T".equals(tradeStatus)) {
                return;
            }
        } else {
            if (chartIntervalType == 104 && !"A".equals(tradeStatus))
                return;
            if (chartIntervalType == 103 && !"F".equals(tradeStatus))
                return;
            if (("A".equals(tradeStatus) && (chartIntervalType != 104))
                    || ("F".equals(tradeStatus) && (chartIntervalType != 103))) {
                return;
            }
        }
        if (!isChartLoaded) {
            return;
        }
        // For group-600 intervals with deal data, the candle is left to onDealItem. Only the
        // crosshair readout is refreshed, using this quote's close price.
        if (isGroup600Period() && t.getDeal() != null) {
            applyTouchPrice(closePrice);
        } else {
            // Within 200 ms of the last refresh, the price is queued and pendingRunnable is
            // scheduled after the remaining time. Example: 50 ms since the refresh gives a
            // 150 ms delay. Any earlier scheduled run is cancelled first, so only
            // the newest price is applied.
            long timeDiff = System.currentTimeMillis() - lastRefreshTime;
            pendingPriceText = closePrice;
            if (timeDiff < 200L) {
                delayHandler.removeCallbacks(pendingRunnable);
                pendingPrice = pendingPriceText;
                pendingTradeTime = pendingTradeTimeRaw;
                delayHandler.postDelayed(pendingRunnable, 200L - timeDiff);
            } else {
                delayHandler.post(refreshJob);
            }
            // The crosshair readout takes the newest close at once, even while the candle update
            // waits.
            applyTouchPrice(pendingPriceText);
        }
    }

    /**
     * Patches the newest point: high and low widen to include the price and the close is set, both
     * in the origin data and in the last candle, and the last price entry is rebuilt. Calls within
     * 200 ms of the last accepted one are dropped, as is a price that parses to 0.
     */
    protected void onPushPrice(String closePrice, Date tradeTime) {
        long now = System.currentTimeMillis();
        // Example: accepted at time t, a call at t + 150 ms is dropped and one at t + 250 ms is
        // applied.
        if (lastPushTimeMs != 0L && now - lastPushTimeMs <= 200L) {
            return;
        }
        lastPushTimeMs = now;
        float price = ChartValueParser.parseFloat(closePrice);
        if (price == 0.0F) return;

        BaseMiniUsChartModel model = getCurrentModel();
        if (model == null || model.getChartState() == null) return;
        ChartState chartState = model.getChartState();
        if (chartState == null) return;
        ChartViewModel chartViewModel = (ChartViewModel) chartState.getModel();
        if (chartViewModel == null) return;
        List<ChartExport> originData = chartViewModel.getOriginData();
        if (originData == null || originData.isEmpty()) return;

        ChartExport latestExport = originData.get(originData.size() - 1);
        if (latestExport == null) return;

        // update the high/low bounds of the latest point
        if (price > latestExport.getHigh()) {
            latestExport.setHigh(price);
        }
        if (price < latestExport.getLow()) {
            latestExport.setLow(price);
        }
        latestExport.setClose(price);

        if (chartViewModel.getCandleEntry() == null || chartViewModel.getCandleEntry().isEmpty()
                || chartViewModel.getPriceEntryList() == null || chartViewModel.getPriceEntryList().isEmpty()) return;

        CandleEntry entry = (CandleEntry) chartViewModel.getCandleEntry().get(chartViewModel.getCandleEntry().size() - 1);
        if (entry == null) return;
        if (price > entry.getHigh()) {
            entry.setHigh(price);
        }
        if (price < entry.getLow()) {
            entry.setLow(price);
        }
        entry.setClose(price);
        // The price entry at the last index is replaced by a new Entry with the close, carrying
        // the export as its data.
        chartViewModel.getPriceEntryList().set(chartViewModel.getPriceEntryList().size() - 1,
                new Entry(chartViewModel.getPriceEntryList().size() - 1, latestExport.getClose(), latestExport));

        // style 507: the last indicator candle closes at the average of open, close, high and low
        if (chartStyle == 507) {
            float openPrice = entry.getOpen();
            float closePrices = entry.getClose();
            float high = entry.getHigh();
            float low = entry.getLow();
            if (chartViewModel.getIndicatorCandleEntry() != null && !chartViewModel.getIndicatorCandleEntry().isEmpty()) {
                CandleEntry indicatorEntry = (CandleEntry) chartViewModel.getIndicatorCandleEntry()
                        .get(chartViewModel.getIndicatorCandleEntry().size() - 1);

                // Example: open 10, close 12, high 13 and low 9 give an indicator close of 11; the
                // indicator candle's high and low then widen to include its open and new close.
                indicatorEntry.setClose((openPrice + closePrices + high + low) / 4.0F);
                indicatorEntry.setHigh(Math.max(indicatorEntry.getHigh(),
                        Math.max(indicatorEntry.getOpen(), indicatorEntry.getClose())));
                indicatorEntry.setLow(Math.min(indicatorEntry.getLow(),
                        Math.min(indicatorEntry.getOpen(), indicatorEntry.getClose())));
            }
        }

        if (getView() != null) {
            if (chartState != null && chartState.getTouchIndex() != null) {
                chartState.getTouchIndex().setResetViewport(false);
            }
            getView().showChart(chartState);
        }
    }

    /**
     * Updates the crosshair readout when the cross sits on the last point. A price that parses to
     * 0, no cross, a cross before the last point or an unchanged close does nothing.
     */
    protected void applyTouchPrice(String closePrice) {
        float price = ChartValueParser.parseFloat(closePrice);
        if (price == 0.0F) return;
        V view = getView();
        if (view == null) return;

        CrossViewState crossState = view.getTouchIndex();
        if (crossState == null || crossState.position < 0) return;

        int index = crossState.position;

        BaseMiniUsChartModel model = getCurrentModel();
        if (model == null || model.getChartState() == null) return;
        ChartState chartState = model.getChartState();
        List<ChartExport> originData = ((ChartViewModel) chartState.getModel()).getOriginData();
        // Example: with 300 points, a cross at index 298 returns and one at 299 goes on.
        if (originData == null || index < originData.size() - 1) return;

        TimeZone tz = TimeZone.getDefault();
        int decimalCount;
        if (chartState.getTouchIndex() != null) {
            tz = chartState.getTouchIndex().getTimeZone();
            decimalCount = chartState.getTouchIndex().getDecimalCount();
        } else {
            decimalCount = 2;
        }
        ChartExport export = model.getDataItem(index);
        if (export == null) return;
        if (price == export.getClose()) return;
        export.setDecimalCount(decimalCount);
        export.setClose(price);
        boolean highUpdated = false;
        if (price > export.getHigh()) {
            export.setHigh(price);
            highUpdated = true;
        }
        boolean lowUpdated = false;
        if (price < export.getLow()) {
            export.setLow(price);
            lowUpdated = true;
        }
        ChartExport.ChartExportHelper exportHelper = export.getDisplayInfo();
        if (exportHelper != null) {
            // Prices under 1 get at least 4 decimals. Example: with a count of 2, price 0.5 is
            // formatted with 4 decimals and price 12.5 with 2.
            exportHelper.setCloseText(NumberUtils.format(Float.valueOf(price),
                    price < 1.0 ? Math.max(decimalCount, 4) : decimalCount));
            if (highUpdated) {
                exportHelper.setHighText(NumberUtils.format(Float.valueOf(price),
                        price < 1.0 ? Math.max(decimalCount, 4) : decimalCount));
            }
            if (lowUpdated) {
                exportHelper.setLowText(NumberUtils.format(Float.valueOf(price),
                        price < 1.0 ? Math.max(decimalCount, 4) : decimalCount));
            }
        }
        // Routed like onSelect: combo styles rebuild the top labels and publish CrossChartParams
        // for styles 0, 1 and legacy 16 or draw in the view; non-combo styles publish ChartParams
        // or call showCrossInfo.
        if (ChartStyleUtils.isComboStyle(chartStyle)) {
            if (crossState.crossView != null) {
                TouchTrackingData data = crossState.crossView;
                Date date = export.getDate();
                data.setMainTopLabels(CrossHelper.buildCrossInfo(date != null
                                ? DateUtils2.getInstance().formatByChartType(date, chartIntervalType, tz) : "",
                        export.getClose(), export.getChangeValue(), export.getChangeRatio(), decimalCount,
                        export.getVolume(), export.getAmount(),
                        getChartStyle() == 1 && PeriodTypeUtils.isDayPeriod(chartIntervalType),
                        tickerKey.isCrypto()));

                if ((getChartStyle() == 1 || getChartStyle() == 0)
                        || (getChartStyle() == 16 && BaseApplication.instance.isCnLegacy())) {
                    crossChartParams.crossConfig = data;
                    crossChartParams.timeZone = tz;
                    EventBus.getDefault().post(crossChartParams);
                } else {
                    view.showComboCross(data, tz);
                }
            }
        } else {
            if ((getChartStyle() == 1 || getChartStyle() == 0)
                    || (getChartStyle() == 16 && BaseApplication.instance.isCnLegacy())) {
                chartParams.chartConfig = export;
                chartParams.period = chartIntervalType;
                chartParams.timeZone = tz;
                chartParams.extendedHours = tickerKey.isCrypto();
                EventBus.getDefault().post(chartParams);
            } else {
                view.showCrossInfo(export, tz, chartIntervalType, ChartStyleUtils.isComboStyle(chartStyle));
            }
        }

    }

    /**
     * Maps the event to an indicator group; a group of 0 or below returns false. Groups 3000 and
     * 1000 go to the main indicators, any other to the sub panel, and the editable setting is
     * switched off once a group is found.
     */
    protected boolean handleTcEvent(TcEvent event) {
        if (event == null) return false;
        if (getCurrentModel() == null || getCurrentModel().getChartState() == null
                || getCurrentModel().getChartState().getTouchIndex() == null) {
            return false;
        }
        BaseMiniUsChartModel model = getCurrentModel();

        boolean result = false;
        if (model.getChartState().getModel() != null
                && (((ChartViewModel) model.getChartState().getModel()).getOriginData() == null
                || ((ChartViewModel) model.getChartState().getModel()).getOriginData().size() < 800)) {
            // load more data when fewer than 800 points are available
            getCurrentModel().loadMore();
        }
        EventRegistry.EventType eventType = event.getTcEventType();
        int indexId = toEventGroup(eventType.indicatorId);
        if (indexId > 0) {
            resetIndicatorFor(eventType.indicatorId, event.getEventTypeId());
            featureSettings.setEditable(false);
            result = true;
        } else {

            return false;
        }

        // Sub path: display mode 3 leaves the panel unchanged.
        if (indexId != 3000 && indexId != 1000) {
            if (displayMode != 3) {
                selectSubIndicator(indexId);

                if (model != null && displayMode == 0) {
                    model.refreshChart();
                }
            }
            return true;
        } else {
            // Main path: main indicators are turned on, the id is selected and added to the
            // interval's list.
            isMainIndicatorShown = true;
            onIndexChanged(indexId);
            selectIndicatorId(Integer.valueOf(indexId));
            model.setMainIndicatorChanged(true);
            saveIndicatorToList(indexId);
            if (model != null) {
                model.refreshChart();
            }
        }
        return result;
    }

    /**
     * Adds a main indicator to the interval's list when absent. switchMainIndicator puts it in
     * front unless the interval is group-600 or 5 main indicators are set; in the latter case the
     * first entry is replaced. The id is then added to the overall main list.
     */
    private void saveIndicatorToList(int indexId) {
        ChartConfigManager chartConfigManager = ChartConfigManager.getInstance();
        List<Integer> indexIds = chartConfigManager.getMainIndicators(tickerKey != null && tickerKey.isCrypto(),
                chartIntervalType);
        if (indexIds.contains(indexId)) {
            // already in the list
            return;
        }
        if (!switchMainIndicator(indexId) && !isGroup600Period()) {
            replaceMainIndicator(indexIds.get(0).intValue(), indexId);
        }
        List<Integer> currentIds =
                chartConfigManager.getMainIndicators(tickerKey != null && tickerKey.isCrypto());
        if (!currentIds.contains(indexId)) {
            currentIds.add(indexId);
            chartConfigManager.saveAllIndicators(true, currentIds);
        }
    }

    /**
     * Places the id right after the 900 entry of indicatorIds, adding it when absent, and saves
     * both the panel list and the overall list. Example: [900, 5, 7] with the new id 9 becomes
     * [900, 9, 5, 7]. Without a 900 entry the search ends at the list size, so a new id is
     * appended.
     */
    protected void selectSubIndicator(int selectIndexId) {
        if (!isIndicatorModeOn) {
            isIndicatorModeOn = true;
        }
        indicatorChanged = false;

        int selectedIndex = 0;
        for (; selectedIndex < indicatorIds.size(); selectedIndex++) {
            Integer find = indicatorIds.get(selectedIndex);
            if (find == 900) {
                break;
            }
        }

        // Clamped to a valid index. Example: with [900] alone, addIndex is 0.
        int addIndex = Math.max(0, Math.min(selectedIndex + 1, indicatorIds.size() - 1));

        if (!indicatorIds.contains(selectIndexId)) {
            indicatorChanged = true;
            // When 900 is the last entry, the new id is appended after it.
            if (selectedIndex == indicatorIds.size() - 1) {
                if (indicatorIds.size() == 1) {
                    indicatorScrollPosition = positionFirst;
                }
                indicatorIds.add(selectIndexId);
            } else {
                if (selectedIndex + 1 >= indicatorIds.size()) {
                    indicatorIds.add(selectIndexId);
                } else {
                    indicatorIds.add(addIndex, selectIndexId);
                }
            }
            indicatorScrollPosition = positionLast;
            setCurrentModel(chartIntervalType, getCurrentModel());
        } else {
            int index = 0;
            for (; index < indicatorIds.size(); index++) {
                Integer find = indicatorIds.get(index);
                if (find == selectIndexId) {
                    break;
                }
            }
            // If the id already sits right after 900, only the scroll position is kept. Otherwise
            // it is taken out and put back at addIndex. addIndex was computed before the removal,
            // so it is moved back by one when the id sat before the 900 entry.
            if (index != selectedIndex + 1) {

                index = Math.min(indicatorIds.size() - 1, Math.max(0, index));
                indicatorScrollPosition = index;
                if (selectedIndex == indicatorIds.size() - 1) {
                    indicatorIds.remove(index);
                    indicatorIds.add(selectIndexId);
                } else {
                    // Example: [5, 900, 7] selecting 5 gives index 0, 900 at 1 and addIndex 2;
                    // removing 5 leaves [900, 7], and insertIndex 1 puts 5 right after 900.
                    int insertIndex = index < selectedIndex && selectedIndex < indicatorIds.size() ? addIndex - 1 : addIndex;
                    indicatorIds.remove(index);
                    indicatorIds.add(insertIndex, selectIndexId);
                }
            } else {
                indicatorScrollPosition = positionKeep;
            }
        }

        selectedSubIndicator = selectIndexId;
        ChartConfigManager.getInstance().saveSubIndicators(indicatorIds);

        List<Integer> currentIds = ChartConfigManager.getInstance()
                .getAllSubIndicators(tickerKey != null && tickerKey.isCrypto());
        if (!currentIds.contains(selectIndexId)) {
            currentIds.add(selectIndexId);
            ChartConfigManager.getInstance().saveAllIndicators(false, currentIds);
        }

        V view = getView();
        if (view != null) {
            if (!featureSettings.isIndicatorOpen()) {
                featureSettings.setIndicatorOpen(true);
            }
            // The switch runs later in applyModel, and is queued only while a view is attached.
            pendingSwitchType = 0;
            isDataStale = false;

        }
    }

    /**
     * Adds or removes the id in the sub-indicator list indicatorIds. Group-600 intervals refuse
     * with a notice and false, and indicator mode off returns true with no change. Removal takes
     * every occurrence; adding is refused once more than 10 ids are set, so an 11-id list cannot
     * grow.
     */
    public boolean toggleMainIndicator(Integer t) {
        if (PeriodTypeUtils.isGroup600(chartIntervalType)) {
            if (getView() != null) {
                getView().showIndicatorUnsupported();
            }
            return false;
        } else if (!isIndicatorModeOn) {
            return true;
        }
        indicatorChanged = false;
        if (indicatorIds.contains(t)) {
            UsChartUtil.removeAllOccurrences(indicatorIds, t);
        } else {
            if (indicatorIds.size() > 10) return false;
            indicatorChanged = true;
            if (!indicatorIds.contains(t)) {
                indicatorIds.add(t);
            }
        }
        ChartConfigManager.getInstance().saveSubIndicators(indicatorIds);

        V view = getView();
        if (view != null) {

            // The panel is rebuilt when it was closed; otherwise a removed id is refreshed and an
            // added one appended, and the model then gets the ids.
            pendingIndicatorId = t;
            if (!featureSettings.isIndicatorOpen()) {
                featureSettings.setIndicatorOpen(true);
                view.updateChartWithIndicators(getCurrentModel().getChartState(), UsChartUtil.createIndicatorList(indicatorIds));
            } else {
                if (!indicatorChanged) {
                    view.refreshIndicator(t);
                } else {
                    view.addSubIndicator(UsChartUtil.createIndicatorItem(t.intValue()), getCurrentModel().getChartState());
                }
            }
            pendingSwitchType = 0;
            view.scrollIndicatorTo(indicatorIds.size() - 1);
            changeSubIndicators(indicatorIds);
        }
        return true;
    }

    /**
     * The argument is not used; the presenter's own indicatorIds go to the model.
     */
    public void onIndicatorListChanged(List<Integer> indicatorIds) {
        lastRefreshTime = System.currentTimeMillis();
        V view = getView();
        if (view != null) {
            pendingSwitchType = 0;
            changeSubIndicators(this.indicatorIds);
        }
    }

    /**
     * The stored list is always adopted. The panel is rebuilt only when UsChartUtil reports a
     * difference. Errors are printed and swallowed.
     */
    protected void reloadIndicatorsFromStore() {
        if (tickerKey != null && isIndicatorModeOn && !isGroup600Period()) {
            try {
                List<Integer> indexIds =
                        ChartConfigManager.getInstance().getSubIndicators(tickerKey.isCrypto());

                List<Integer> oldScenes =
                        UsChartUtil.filterIndicatorList(indexIds);
                boolean isChanged =
                        UsChartUtil.isIndicatorListChanged(UsChartUtil.filterIndicatorList(indicatorIds), oldScenes);
                indicatorIds = indexIds;

                if (isChanged) {
                    lastRefreshTime = System.currentTimeMillis();
                    List<ChartIndicator> indicators = UsChartUtil.createIndicatorList(oldScenes);
                    V view = getView();
                    if (view != null && indicators != null) {
                        pendingSwitchType = 0;
                        changeSubIndicators(indicatorIds);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the indicator's id for indexId in place; when the old type is not listed, position 0
     * is overwritten. Example: [5, 7, 9] replacing 7 with 11 gives [5, 11, 9]. pendingSwitchType 1
     * makes applyModel swap only that panel.
     */
    public void replaceSubIndicator(int indexId, ChartIndicator indicator) {
        V view = getView();
        if (view != null) {
            int index = indicatorIds.indexOf(indicator.type);
            if (index == -1) index = 0;
            pendingSwitchType = 1;
            pendingIndicatorId = indexId;
            chartIndicator = indicator;
            indicatorIds.set(index, indexId);
            changeSubIndicators(indicatorIds);
        }
    }

    /**
     * Hands the list to the current model once a chart has been shown; exceptions from the model
     * are logged and swallowed.
     */
    protected void changeSubIndicators(List<Integer> indicatorIds) {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model == null || !isChartLoaded) {
            return;
        }
        try {
            model.setIndicatorIds(indicatorIds);
        } catch (Exception e) {
            Logger.error("chart_log:changeSubIndicatorData-" + e.getMessage());
        }
    }

    /**
     * A main indicator is removed from the interval's list (replacing with -1 inserts nothing); a
     * sub indicator is removed from indicatorIds.
     */
    private void handleIndicatorTap(int indicatorId, ChartIndicator chartIndicator) {
        if (ChartConfigManager.isMainIndicator(indicatorId)) {
            replaceMainIndicator(indicatorId, -1);
        } else {
            removeIndicator(chartIndicator);
        }
    }

    /**
     * Removes every occurrence and saves, then keeps only the current model and scrolls to the new
     * last entry.
     */
    private void removeIndicator(ChartIndicator chartIndicator) {
        lastRefreshTime = System.currentTimeMillis();
        UsChartUtil.removeAllOccurrences(indicatorIds, Integer.valueOf(chartIndicator.type));
        ChartConfigManager.getInstance().saveSubIndicators(indicatorIds);
        BaseMiniUsChartModel model = getCurrentModel();
        V view = getView();
        if (model == null || view == null) {
            return;
        }
        setCurrentModel(chartIntervalType, model);
        view.scrollIndicatorTo(indicatorIds.size() - 1);

    }

    /**
     * Adopts the given list itself as indicatorIds and queues a full panel rebuild.
     */
    public void applyIndicators(List<Integer> indicatorIds) {
        lastRefreshTime = System.currentTimeMillis();
        this.indicatorIds = indicatorIds;
        V view = getView();
        if (view != null) {
            pendingSwitchType = 0;
            changeSubIndicators(indicatorIds);
        }
    }

    /**
     * Hook for subclasses, run by applyTicker after tickerKey is set; empty here.
     */
    public void onTickerChanged(TickerKey tickerKey) {
    }

    /**
     * Hook run by handleTcEvent when an event selects a main indicator; empty here.
     */
    public void onIndexChanged(int indicatorId) {
    }

    /**
     * Toggles the id in the interval's main list: removed when present, otherwise put first unless
     * 5 main-type ids exist. Example: [10, 20] plus 30 gives [30, 10, 20]. The list is saved and
     * the model redrawn; group-600 intervals refuse with a notice.
     */
    public boolean switchMainIndicator(int indexId) {
        if (PeriodTypeUtils.isGroup600(chartIntervalType)) {
            if (getView() != null) {
                getView().showIndicatorUnsupported();
            }
            return false;
        }
        ChartConfigManager chartConfigManager = ChartConfigManager.getInstance();
        List<Integer> indexIds = chartConfigManager.getMainIndicators(tickerKey != null && tickerKey.isCrypto(),
                chartIntervalType);
        if (indexIds.contains(indexId)) {
            // Integer.valueOf selects remove(Object), so the value is dropped rather than the
            // element at that index.
            indexIds.remove(Integer.valueOf(indexId));
        } else {
            int indexCount = 0;
            for (Integer id : indexIds) {
                if (ChartConfigManager.isMainIndicator(id.intValue())) {
                    indexCount++;
                }
            }
            if (indexCount >= 5) {
                return false;
            }
            indexIds.add(0, indexId);
        }
        chartConfigManager.saveIndicators(true, indexIds);

        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model != null) {
            model.refreshChart();
            setCurrentModel(chartIntervalType, model);
        }
        return true;
    }

    /**
     * Puts selectIndexId at the position of replaceIndexId; -1, or an id already listed, only
     * removes. Example: [10, 20, 30] replacing 20 with 40 gives [10, 40, 30]. The list is saved
     * and the model redrawn.
     */
    public void replaceMainIndicator(int replaceIndexId, int selectIndexId) {
        ChartConfigManager chartConfigManager = ChartConfigManager.getInstance();
        List<Integer> indexIds = chartConfigManager.getMainIndicators(tickerKey != null && tickerKey.isCrypto(),
                chartIntervalType);
        for (int i = 0; i < indexIds.size(); i++) {
            Integer id = indexIds.get(i);
            if (id == replaceIndexId) {
                // id is an Integer, so this is remove(Object), not removal by index.
                indexIds.remove(id);
                if (selectIndexId != -1 && !indexIds.contains(selectIndexId)) {
                    indexIds.add(i, selectIndexId);
                }
                break;
            }
        }
        chartConfigManager.saveIndicators(true, indexIds);

        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model != null) {
            model.refreshChart();
            setCurrentModel(chartIntervalType, model);
        }
    }

    /**
     * Turns TD on when 54000 is among the interval's main indicators; nothing in this class turns
     * it off again.
     */
    private void checkTdEnabledIndicators() {
        ChartConfigManager chartConfigManager = ChartConfigManager.getInstance();
        List<Integer> indexIds = chartConfigManager.getMainIndicators(tickerKey != null && tickerKey.isCrypto(),
                chartIntervalType);
        for (int i = 0; i < indexIds.size(); i++) {
            if (indexIds.get(i).intValue() == 54000) {
                isTdEnabled = true;
                break;
            }
        }
    }


    /**
     * Both entry points pass straight through to startChart and stopChart.
     */
    public void onStartChart() {
        startChart();
    }

    public void onStopChart() {
        stopChart();
    }

    /**
     * Runs once per start and stop cycle, guarded by isStarted.
     */
    public void startChart() {
        if (isStarted) {
            return;
        }
        isStarted = true;

        // Trade listeners are registered again for new tickers on styles other than 17.
        if (getChartStyle() != 17 && !isHistoryOnly) {
            TickerTradeApi api = tradeApi;
            if (api != null) {
                api.setListListener(this);
                tradeApi.registerMessageListener(this);
            }
        }
        if (getView() != null) {
            getView().addVisibleRangeListener(this);
        }

        // The current model resumes, and a loaded group-600 chart asks for its latest data when
        // isNeedRefresh is true; other models are dropped.
        BaseMiniUsChartModel model = chartModels.get(chartIntervalType);
        if (model != null) {
            model.resume();
            if (isGroup600Period() && isChartLoaded && model.isNeedRefresh()) {
                model.tryLoadLatest();
            }
            setCurrentModel(chartIntervalType, model);
        }
        // Alerts are followed for style 0 outside special mode, for style 1 in display mode 0 when
        // not display-only, or in display mode 1.
        if ((!isSpecialMode && getChartStyle() == 0)
                || (getChartStyle() == 1 && !isDisplayOnly && displayMode == 0)
                || displayMode == 1) {
            if (tickerKey != null && tickerKey.tickerId != null) {
                alertManager.addListener(tickerKey.tickerId, this);
            }
            // Requests alerts. It runs only while started, logged in and visible.
            reloadAlerts();
        }

        // For crypto the region time zone is compared with the stored one; any change, including
        // to or from null, reloads the chart with the new zone.
        if (tickerKey != null && tickerKey.isCrypto()) {
            TimeZone newTime = TimeZoneUtils.getRegionTimeZone(String.valueOf(tickerKey.getRegionId()));
            if ((timeZone == null && newTime != null)
                    || (timeZone != null && newTime == null)
                    || (timeZone != null && !timeZone.getID().equals(newTime.getID()))) {
                getCurrentModel().setTimeZone(newTime);
                loadChart(chartIntervalType, isManualSwitch);
                timeZone = newTime;
            }
        }
    }

    /**
     * Region time zone for crypto tickers, null for others.
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** The symbol of the chart's ticker, as its drawings are titled. */
    public String getChartName() {
        return tickerKey == null ? null : tickerKey.getSymbol();
    }

    /** Decimal digits of the chart's prices. */
    public int getPriceDecimal() {
        return priceDecimal;
    }

    /**
     * Mirrors startChart: drawings are saved when 5 s have passed since the last save, the
     * highlight is dropped, trade and alert listeners are removed, and every model is paused, not
     * destroyed. Example: a stop 3 s after the last save skips saving.
     */
    public void stopChart() {
        if (!isStarted) {
            return;
        }
        isStarted = false;
        if (System.currentTimeMillis() - lastSyncTime >= 5000L) {
            saveDrawingIfNeeded();
            lastSyncTime = System.currentTimeMillis();
        }

        cancelHighlightedDrawing();

        if (getChartStyle() != 17 && !isHistoryOnly && tradeApi != null && !isDisplayOnly && displayMode == 0) {
            tradeApi.removeListListener(this);
            tradeApi.unregisterListener(this);
        }
        if (getView() != null) {
            getView().removeChartOverlay(this);
        }
        for (int i = 0; i < chartModels.size(); i++) {

            BaseMiniUsChartModel model = chartModels.valueAt(i);

            if (model != null) {
                model.onPause();
            }
        }
        if (getChartStyle() == 0 || getChartStyle() == 1 || displayMode == 1) {
            if (tickerKey != null && tickerKey.tickerId != null) {
                alertManager.removeListener(tickerKey.tickerId, this);
            }
        }
    }

    /**
     * Releases the models, the view and the countdown, and drops every queued post.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);

        clearModels();
        if (refreshHandler != null) {
            refreshHandler = null;
        }
        if (getView() != null) {
            getView().release();
        }
        if (countdownPresenter != null) countdownPresenter.stop();

        // removeCallbacksAndMessages(null) drops every pending post on delayHandler, including the
        // throttled price runs and the deferred redraws.
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacks(refreshJob);
        delayHandler.removeCallbacks(pendingRunnable);

        if (debugLog != null && debugLog.length() > 0) {
            long lastSaveTime = ChartIndicatorPrefs.getInstance().getLong("key_log_save_time", 0L);
            long now = System.currentTimeMillis();
            // The debug log is written at most once per 30 minutes across presenters, because the
            // last save time lives in ChartIndicatorPrefs.
            if (Math.abs(now - lastSaveTime) > 1800000L) {
                ChartIndicatorPrefs.getInstance().putLong("key_log_save_time", now);
                FileLogger.write("BaseMiniChartPresenter", "chart_log: " + debugLog.toString());
            }
        }
    }


    /**
     * panelState 1 stashes the ids once and shows only 900 with main indicators hidden; panelState
     * 2 puts the stash back once and shows main indicators. Example: [5, 7] under state 1 becomes
     * [900] with [5, 7] saved, and state 2 restores [5, 7]. Both queue a full panel rebuild.
     */
    protected void applyPanelState() {
        if (panelState == 1) {
            if (savedIndicatorIds.isEmpty()) {
                savedIndicatorIds.addAll(indicatorIds);
                indicatorIds.clear();
                indicatorIds.add(900);
                pendingSwitchType = 0;
                isMainIndicatorShown = false;
            }
        } else if (panelState == 2) {
            if (!savedIndicatorIds.isEmpty()) {
                indicatorIds.clear();
                indicatorIds.addAll(savedIndicatorIds);
                pendingSwitchType = 0;
                savedIndicatorIds.clear();
            }
            isMainIndicatorShown = true;
        }
    }

    /**
     * Synchronized; only states with data are shown. It stores the data counts and the newest
     * point's time, configures the chart, checks group-600 support and sets isChartLoaded after
     * handing the state to the view.
     */
    protected synchronized void showChart(ChartState<ChartViewModel> chartState, boolean isDetailChart) {
        if (chartState == null || chartState.getModel() == null
                || chartState.getModel().getDataCount(false) == 0)
            return;

        totalDataCount = chartState.getModel().getDataCount(false);
        lastDataSize = ListUtils.isNotEmpty(chartState.getModel().getOriginData())
                ? chartState.getModel().getOriginData().size() : lastDataSize;
        lastDataTime = ((ChartExport) chartState.getModel().getOriginData()
                .get(chartState.getModel().getOriginData().size() - 1)).getDate().getTime();
        configureChart(chartState, isDetailChart, true);
        notifyIndicatorChange(chartIntervalType);
        V view = getView();
        if (view != null && chartState != null) {
            view.showChart(chartState);
            isChartLoaded = true;
        }
    }

    /**
     * Copies user settings and presenter state into the config before every draw. Nearly every
     * display setting is turned off in special mode, and debugLog records what was applied.
     */
    protected void configureChart(ChartState<ChartViewModel> chartState, boolean isDetailChart,
            boolean isMainIndicatorEnabled) {
        if (chartState == null || chartState.getModel() == null) {
            return;
        }
        if (debugLog == null) {
            debugLog = new StringBuilder();
        }
        if (debugLog.length() > 0) {
            debugLog.delete(0, debugLog.length());
        }
        ChartViewModel seriesModel = chartState.getModel();
        ChartConfig config = chartState.getTouchIndex();
        config.setSpecialMode(isSpecialMode);
        seriesModel.setChangeRatio(isRising);
        config.setChartStyle(chartStyle);
        config.setChartTag(chartTag);

        debugLog.append("mChartIntervalType:").append(chartIntervalType).append(logSeparator);
        debugLog.append("style:").append(chartStyle).append(logSeparator);
        config.setAlertBeans(alertItems);
        debugLog.append("AlertBeanList:")
                .append(CollectionUtils.isEmpty(alertItems) ? "empty" : (Object) Integer.valueOf(alertItems.size()))
                .append(logSeparator);
        checkTdEnabledIndicators();

        if (featureSettings != null) {

            config.setShowPreCloseLine(featureSettings.isPreCloseLineShown() && !isSpecialMode);
            debugLog.append("PreCloseLine:").append(featureSettings.isPreCloseLineShown()).append(logSeparator);

            config.setShowPriceLine(featureSettings.isCurrentPriceLineShown() && !isSpecialMode);
            debugLog.append("CurrentCloseLine:").append(featureSettings.isCurrentPriceLineShown()).append(logSeparator);

            config.setShowHighLow(featureSettings.isKInfoLineShown() && !isSpecialMode);
            debugLog.append("KHighLow:").append(featureSettings.isKInfoLineShown()).append(logSeparator);

            config.setShowCostLine(featureSettings.isTipShown() && !isSpecialMode);
            debugLog.append("TradeCost:").append(featureSettings.isTipShown()).append(logSeparator);

            config.setShowWaterLevel(featureSettings.isWaterLevelShown() && !isSpecialMode);
            debugLog.append("WaterLevel:").append(featureSettings.isWaterLevelShown()).append(logSeparator);

            config.setShowOrders(featureSettings.isOrderLineShown() && !isSpecialMode);
            debugLog.append("PendOrder:").append(featureSettings.isOrderLineShown()).append(logSeparator);

            // Buy/sell markers need the visible span check, the config not hiding them and the
            // onOptionUpdated gate; the enabled flag ignores special mode.
            config.setShowBuySell(showBuySell && !config.isBuySellHidden() && onOptionUpdated() && !isSpecialMode);
            config.setBuySellEnabled(showBuySell && !config.isBuySellHidden() && onOptionUpdated());
            debugLog.append("ShowBuySell:").append(showBuySell && !config.isBuySellHidden() && onOptionUpdated())
                    .append(logSeparator);

            // Trade buy/sell shows with the sound setting on or with a trade overlay.
            config.setShowTradeBuySell((featureSettings.isSoundEnabled() || isTradeOverlay) && !isSpecialMode);
            debugLog.append("TradeBuySell:").append(featureSettings.isSoundEnabled()).append(logSeparator);

            config.setShowCompanyEvent(featureSettings.isCompanyEventShown() && !isSpecialMode);
            debugLog.append("CompanyEvent:").append(featureSettings.isCompanyEventShown()).append(logSeparator);

            config.setShowAuxiliaryLine(featureSettings.isAlertEnabled() && !isSpecialMode);
            debugLog.append("AuxiliaryLine:").append(featureSettings.isAlertEnabled()).append(logSeparator);

            config.setShowChartDraw((!isSpecialMode && enabled && featureSettings.isBannerShown())
                    && !isSpecialMode);
            debugLog.append("ChartDraw:")
                    .append(!isSpecialMode && enabled && featureSettings.isBannerShown())
                    .append(logSeparator);

            config.setShowAlertLine(featureSettings.isUserAlertLine() && !isSpecialMode);
            debugLog.append("AlertLine:").append(featureSettings.isUserAlertLine()).append(logSeparator);

            config.setHideMainIndicator(featureSettings.isGridVisible() || isSpecialMode);

            debugLog.append("HideMainIndicator:").append(featureSettings.isGridVisible()).append(logSeparator);

            config.setShowTd(isTdShown && !isSpecialMode);
            debugLog.append("isTDShow:").append(isTdShown).append(logSeparator);
            debugLog.append("isTDEnable:").append(isTdEnabled).append(logSeparator);

            config.setShowAveragePrice(PeriodTypeUtils.isTimeSharing(chartIntervalType)
                    || PeriodTypeUtils.isIntradayPeriod(chartIntervalType));
            debugLog.append("isVWAPShow:").append(config.isShowVwap() && !isSpecialMode).append(logSeparator);
            // Technical events show in display modes 1 and 2, or when markers can show and events
            // are visible or the mode is above 0.
            config.setShowTcEvent((showBuySell && (isTcEventsVisible() || displayMode > 0))
                    || displayMode == 1
                    || displayMode == 2);
            debugLog.append("isShowTCEvents:").append(showBuySell && config.isShowTcEvents()).append(logSeparator);

            config.setSecondRefreshTimes(featureSettings.getSecondRefreshTimes());

            debugLog.append("secondRefreshTimes:").append(featureSettings.getSecondRefreshTimes()).append(logSeparator);
        }
        // Only indicator styles change, and only when chartController exists and the presenter's
        // style is not 1.
        if (chartController != null && getChartStyle() != 1 && ChartStyleUtils.isIndicatorStyle(config.getChartStyle())) {
            if (chartController.isShmMode()) {
                config.setChartStyle(504);
            } else {
                config.setChartStyle(503);
            }
        }


        // Surface view only for crypto tickers, with the app config on, styles other than 17 and
        // 18, and device support.
        seriesModel.setShowSurfaceView(tickerKey.isCrypto()
                && AppConfigManager.getInstance().getBooleanConfig("app.chart.showsurface.config", true)
                && 17 != getChartStyle() && 18 != getChartStyle() && ChartUtils.isSurfaceSupported());
        seriesModel.setMainIndicatorTypes(getMainIndicatorTypes());
        int targetCount = 0;
        // Extra room for target prices is reserved when events show or a target price is set.
        if (config.isShowTcEvents() || !TextUtils.isEmpty(config.getTcTargetPrice())) {
            targetCount = getMaxNeedAddCount(config.getTcTargetPrice());
        }
        seriesModel.addTCTargetPriceCount(targetCount);
        seriesModel.setHideMainIndicatorTypes(UsChartUtil.getHiddenIndicators(chartIntervalType));
        config.setShowMainIndicator(isMainIndicatorShown && featureSettings.isEditable() && !isSpecialMode);
        debugLog.append("ShowMainIndicator:").append(featureSettings.isEditable()).append(logSeparator);
        config.setMainIndicatorEnabled(featureSettings.isEditable() || isMainIndicatorEnabled);
        boolean isSupport = false;
        // Trading is supported with a trade overlay, or with an enabled trade API on styles other
        // than 17 for a new ticker.
        if (isTradeOverlay) {
            isSupport = true;
        } else {
            isSupport = tradeApi != null && tradeApi.isTradeEnabled() && getChartStyle() != 17 && !isHistoryOnly;
        }
        config.setTradeSupported(isSupport);
        config.setOrders(orderItems);
        config.setPositions(chartTouchEvents);
        config.setDeals(dealItems);
        config.setSummaries(summaryItems);
        config.setRealTimeK(17 == getChartStyle() || 18 == getChartStyle());

        TimeZone tz;
        // Week and month periods keep the config's time zone; others use the ticker's region zone.
        if (PeriodTypeUtils.isWeekPeriod(chartIntervalType) || PeriodTypeUtils.isMonthPeriod(chartIntervalType)) {
            tz = chartState.getTouchIndex().getTimeZone();
        } else {
            tz = TimeZoneUtils.getRegionTimeZone(String.valueOf(tickerKey.getRegionId()));
        }

        config.setTimeZone(tz);
        config.setCrypto(tickerKey.isCrypto());
        config.setSubPage(displayMode > 0);
        // Extra info only in display mode 0 or below, for tickers that are not forex, crypto or
        // options, on styles other than 17 and 18, and for intervals of 86400000 ms.
        config.setShowExtraInfo(displayMode <= 0 && !tickerKey.isForex() && !tickerKey.isCrypto()
                && !tickerKey.isOption() && 17 != getChartStyle() && 18 != getChartStyle()
                && UsChartUtil.getIntervalMillis(chartIntervalType) == 86400000L);


        // Detail draws, such as those from refreshChart, do not reset the viewport.
        if (isDetailChart) {
            config.setResetViewport(false);
        }
        if (config.isRealTimeData()) {
            lastRefreshTime = System.currentTimeMillis();
        }

        config.setLoadingMore(false);
        config.setLandscape(OrientationKt.isLandscape() && displayMode == 3);
        config.setDisplayMode(displayMode);
        config.setTouchEnabled(displayMode != 4 && displayMode != 1);
        priceDecimal = config.getDecimalCount();
        if (config.isPageInsideEnabled()) {
            config.setPageInside(isScrolledLeft ? 3 : 1);
        }

        // Read by onDataLoaded to delay redraws while the chart has no width.
        isChartWidthZero = getView() != null && getView().getChartWidth() == 0;
    }

    public boolean isLandscapeFullScreen() {
        boolean isLandscape = OrientationKt.isLandscape();
        return isLandscape && displayMode == 3;
    }

    /**
     * Builds a model for an interval and request interval with the current indicator list; the
     * caller decides where it is stored.
     */
    protected BaseMiniUsChartModel createChartModel(int interval, int requestInterval) {
        List<String> tickerIds = new ArrayList<>();
        if (tickerKey != null) {
            tickerIds.add(tickerKey.tickerId);
        }
        boolean loadLocalData = false;

        // Local data is loaded for daily-switch tickers when the grid-columns setting is not 0,
        // for intraday or group-600 intervals or for day periods in daily mode, and never for
        // display-only charts.
        if (tickerKey != null && (tickerKey.isShowDailyChartSwitch() || isDailySwitch)
                && featureSettings.getGridColumns() != 0
                && (PeriodTypeUtils.isIntradayPeriod(interval)
                || PeriodTypeUtils.isGroup600(interval)
                || (PeriodTypeUtils.isDayPeriod(interval) && isDailyChartMode))
                && !isDisplayOnly) {
            loadLocalData = true;
        }

        // With indicator mode off in display modes 0 and 3, the presenter's own indicatorIds list
        // is emptied before the model receives it.
        if (indicatorIds != null && !isIndicatorModeOn && (displayMode == 3 || displayMode == 0)) {
            indicatorIds.clear();
        }
        BaseMiniUsChartModel model;
        if (tickerKey != null) {
            // HK warrants, crypto and all other tickers get their own model classes; the style
            // flag is true for styles other than 1 on warrants and crypto, and other than 1, 17
            // and 18 otherwise.
            if (tickerKey.isHkWarrantAllType() || HkWarrantChecker.checkIsHkWarrant(tickerKey.tickerId)) {
                model = new WarrantMiniUsChartModel(tickerIds, interval, requestInterval, indicatorIds, loadLocalData,
                        getChartStyle() != 1);
            } else if (tickerKey.isCrypto()) {
                model = new CryptoMiniUsChartMode(tickerIds, interval, requestInterval, indicatorIds,
                        getChartStyle() != 1, "ccc".equalsIgnoreCase(tickerKey.getExchangeCode()));
            } else {
                model = new MiniUsChartModel(tickerIds, interval, requestInterval, indicatorIds, loadLocalData,
                        getChartStyle() != 1 && getChartStyle() != 18 && getChartStyle() != 17, false);
            }
        } else {
            model = new MiniUsChartModel(tickerIds, interval, requestInterval, indicatorIds, loadLocalData,
                    getChartStyle() != 1 && getChartStyle() != 18 && getChartStyle() != 17, false);
        }

        if (isSpecialMode) {
            model.setIndicatorsEnabled(false);
        }
        // Auto refresh follows the ticker's real-time loop flag.
        model.setAutoRefresh(tickerKey != null && tickerKey.isHaveRealTimeLoopPer());

        model.applyPaintingViewModel(paintingViewModel);
        model.setPresenter(this);

        if (usChartData != null) {
            model.setEventData(usChartData);
            model.setSelectedTcEventId(getSelectedEventId());

        }


        return model;
    }

    public void clearChart() {
        clearModels();
    }

    /**
     * Destroys and unregisters every model, empties the map and pauses the painting model.
     */
    protected void clearModels() {
        for (int i = 0; i < chartModels.size(); i++) {
            BaseMiniUsChartModel model = chartModels.valueAt(i);
            if (model != null) {
                model.destroy();
                model.unRegister(this);

            }
        }
        chartModels.clear();
        if (paintingViewModel != null) {
            paintingViewModel.setPaused(true);
        }
    }

    /**
     * Keeps only the given model, under type: models under other keys are destroyed and
     * unregistered, then the map is cleared and the model is put back with the current event data.
     * A null model changes nothing.
     */
    protected void setCurrentModel(int type, BaseMiniUsChartModel model) {
        if (model == null) return;

        for (int i = 0; i < chartModels.size(); i++) {
            int key = chartModels.keyAt(i);
            BaseMiniUsChartModel m = chartModels.valueAt(i);
            if (type != key && m != null) {
                m.destroy();
                m.unRegister(this);
            }
        }

        if (usChartData != null) {
            model.setEventData(usChartData);
            model.setSelectedTcEventId(getSelectedEventId());
        }

        chartModels.clear();
        chartModels.put(type, model);
    }

    /**
     * Marks models under other keys inactive without destroying them.
     */
    protected void deactivateOtherModels() {
        for (int i = 0; i < chartModels.size(); i++) {
            int key = chartModels.keyAt(i);
            BaseMiniUsChartModel m = chartModels.valueAt(i);
            if (m != null) {
                if (chartIntervalType != key) {
                    m.isActive = false;
                }
            }
        }
    }


    protected BaseMiniUsChartModel getCurrentModel() {
        return chartModels.get(chartIntervalType);
    }

    public long getLastDataTime() {
        return lastDataTime;
    }

    // trade data subscription callback
    @Override
    public void onDataLoaded(List<PositionDisplayData> positionGroup, List<OrderDisplayData> orderGroup,
            List<OrderGroup> executeGroup, List<PriceSection> priceSection, List<Position> positionList) {
        // Overlays are converted one by one; an exception is printed and leaves the remaining
        // lists at their previous values.
        try {
            chartTouchEvents = TradeChartConverter.toChartPositions(positionGroup);
            orderItems = TradeChartConverter.toChartOrderInfos(orderGroup);
            dealItems = TradeChartConverter.toChartOrderGroups(executeGroup);
            summaryItems = TradeChartConverter.toChartPriceRanges(priceSection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trade data also triggers the yearly buy/sell request.
        requestYearlyTrades();
        if (!isChartLoaded) {
            return;
        }
        // Redraws when 600 ms have passed since the last stamped refresh, plus another 600 ms
        // while the chart width is 0; otherwise one check runs 600 ms later. Example: a refresh
        // 100 ms ago with width 0 gives -500 now and 100 at the check, both under 600, so nothing
        // is drawn.
        final long syncTime = lastRefreshTime + (isChartWidthZero ? 600L : 0L);
        if (System.currentTimeMillis() - syncTime >= 600L) {
            refreshChart();
        } else {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - syncTime >= 600L) {
                        refreshChart();
                    }
                }
            }, 600L);
        }
    }

    // allows an external refresh of the chart config
    public void refreshChartConfig() {
        // Re-creates the painting model, rebuilds event markers and shows the current state again;
        // nothing happens before the first chart is shown.
        if (!isChartLoaded) {
            return;
        }

        recreatePaintingViewModel();
        refreshTcEvents();

        BaseMiniUsChartModel model = getCurrentModel();
        if (model != null && model.getChartState() != null) {
            showChart(model.getChartState(), false);
        }
    }

    /**
     * Redraws the current state as a detail chart, which keeps the viewport, with page-inside mode
     * 1.
     */
    public void refreshChart() {
        BaseMiniUsChartModel model = getCurrentModel();
        if (model != null && model.getChartState() != null && model.getChartState().getTouchIndex() != null) {
            ChartState chartState = model.getChartState();
            chartState.getTouchIndex().setPageInside(1);
            showChart(chartState, true);
        }
    }

    /**
     * Intervals 101 and 311 count as real time, as does any period PeriodTypeUtils reports as real
     * time.
     */
    private boolean isRealTimeInterval(int intervalType) {
        return intervalType == 101 || intervalType == 311 || PeriodTypeUtils.isRealTimePeriod(intervalType);
    }

    /**
     * Stores the data level and, for styles 0 and 1 with a clean time, shows state 7 while the
     * source delay window is open.
     */
    public void onDataLevelChanged(DataLevelBean dataLevelBean) {
        this.dataLevel = dataLevelBean;
        BaseMiniUsChartModel miniUsChartModel = getCurrentModel();

        if (miniUsChartModel != null && miniUsChartModel.getCleanTime() != null
                && (getChartStyle() == 0 || getChartStyle() == 1)) {
            float preClose = 0.0F;
            if (miniUsChartModel.getChartState() != null
                    && miniUsChartModel.getChartState().getModel() instanceof ChartViewModel) {
                preClose = ((ChartViewModel) miniUsChartModel.getChartState().getModel()).getPreClose();
            }
            if (isInDelayWindow(miniUsChartModel.getCleanTime()) && getView() != null) {
                getView().updateChartState(7, Float.valueOf(preClose));
            }
        }
    }

    /**
     * Whether the current time lies inside the source delay window of the real-time chart.
     */
    private boolean isInDelayWindow(Long time2) {
        DataLevelBean dataLevel = this.dataLevel;
        if (dataLevel == null || dataLevel.data == null || time2 == null) {
            return false;
        }

        // Only interval 101 has a delay window.
        boolean isReal = chartIntervalType == 101;
        if (!isReal) {
            return false;
        }

        // The window runs from time2 to time2 plus srcDelayTime minutes, against server-corrected
        // now. Example: srcDelayTime 15 keeps it open for 900000 ms after time2.
        long source_delay = this.dataLevel.data.srcDelayTime * 60000 + time2;
        long repTime = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset();
        if (repTime < time2) {
            return false;
        } else if (repTime > source_delay) {
            return false;
        }

        return true;
    }


    /**
     * Shows a countdown to t1 while server-corrected now lies in the t2 minutes before it, and
     * hides the label otherwise; null or zero inputs leave the label as it is. Example: t2 = 5
     * shows it during the last 300000 ms before t1.
     */
    protected void updateCleanTime(Long t1, Long t2) {
        if (getView() == null) return;

        if (t1 == null || t2 == null || t1 == 0L || t2 == 0L) {
            return;
        }

        long t1_t2 = t1 - t2 * 60000L;
        long t0 = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset();
        if (!(t0 <= t1 && t0 >= t1_t2)) {
            getView().setCleanTimeVisible(false);
            return;
        }
        getView().setCleanTimeVisible(true);

        if (countdownPresenter == null) {
            countdownPresenter = new CountdownPresenter();
        }
        // The timer runs from the window start to t1: each tick sets the label text, and the
        // finish stops the timer and hides the label.
        countdownPresenter.startTimer(t1_t2, t1.longValue(), new CountdownPresenter.CountdownListener() {
            @Override
            public void onTick2(String text) {
                if (getView() != null) {
                    getView().setCleanTimeValue(text);
                }
            }

            @Override
            public void onFinish2() {
                countdownPresenter.stop();
                if (getView() != null) {
                    getView().setCleanTimeVisible(false);
                }
            }
        });
    }

    /**
     * Publishes scroll and drag as disabled, and touch as enabled except in display modes 3 and 4
     * or display-only charts.
     */
    public void resetTouchStates() {
        scrollState.enabled = false;
        EventBus.getDefault().post(scrollState);

        dragState.enabled = false;
        EventBus.getDefault().post(dragState);

        if (displayMode != 4 && displayMode != 3
                && !isDisplayOnly) {
            touchState.enabled = true;
            EventBus.getDefault().post(touchState);
        }
    }


    /**
     * Takes effect only when chartData and its touch context exist.
     */
    public void setChartHandler(ChartHandler iChartHandler) {
        if (chartData != null && chartData.touchContext != null) {
            chartData.touchContext.chartHandler = iChartHandler;
        }
    }

    /**
     * Finds the indicator id after the given one that is not shown yet.
     *
     * @param selectId     the currently selected indicator id
     * @param indicatorIds the candidate indicator ids
     * @return the next indicator id
     */
    private int findNextIndicator(int selectId, List<Integer> indicatorIds) {
        // Example: candidates [1, 2, 3], selectId 2 and shown ids [2, 3] start at index 2, find 3
        // shown, wrap to index 0 and return 1. An absent selectId starts at index 0; when every
        // candidate is shown, the loop stops after one full round and returns a shown id.
        int index = 0;
        int arrayLength = indicatorIds.size();
        for (int i = 0; i < arrayLength; i++) {
            int itemId = indicatorIds.get(i);
            if (itemId == selectId) {
                index = i + 1;
                if (index >= arrayLength) {
                    index = 0;
                }
            }
        }

        int nextId = indicatorIds.get(index);
        int maxTimes = 0;
        while (this.indicatorIds.contains(nextId) && maxTimes < arrayLength) {
            index += 1;
            if (index >= arrayLength) {
                index = index % arrayLength;
            }
            nextId = indicatorIds.get(index);
            maxTimes += 1;
        }
        return nextId;
    }

    public void setStateListener(ChartStateListener stateListener) {
        this.externalStateListener = stateListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * The source code passed on is 1000 for indicator styles, 800 for intervals 101 and 102, and
     * -1 otherwise.
     */
    protected void notifyFullScreen() {
        if (fullScreenListener != null) {
            int invokeFrom = -1;
            if (ChartStyleUtils.isIndicatorStyle(chartStyle)) {
                invokeFrom = 1000;
            } else {
                if (chartIntervalType == 101 || chartIntervalType == 102) {
                    invokeFrom = 800;
                }
            }
            fullScreenListener.onJumpFullScreenMode(invokeFrom);
        }
    }

    /**
     * Lets the next trade tip show even with the same buy tip value.
     */
    public void resetSelectedTime() {
        lastTouchTimestamp = 0L;
    }

    /**
     * Buy opens the trade with isLink true and sell with false; both report the tap as handled.
     */
    protected boolean onSymbolTap(String tickerId, Context context) {
        openTrade(context, tickerKey, tickerId, true);

        return true;
    }

    protected boolean onSymbolTrade(String tickerId, Context context) {
        openTrade(context, tickerKey, tickerId, false);
        return true;
    }

    /**
     * CN legacy styles 0 and 1 publish the holding on EventBus; otherwise the ticker's trade
     * service shows it.
     */
    protected boolean onHoldingTap(ChartTouchEvent event, Context context) {
        if (BaseApplication.instance.isCnLegacy() && (getChartStyle() == 0 || getChartStyle() == 1)) {
            EventBus.getDefault().post(new TradeOrderHolder(TradeChartConverter.toTradeHolding(event.position)));
        } else {
            TradeService service = tradeService;
            if (service != null) {
                service.getTickerServiceFor(tickerKey.tickerId)
                        .showTradeInfo(context, TradeChartConverter.toTradeHolding(event.position));
            }
        }
        return true;
    }


    /**
     * CN legacy styles 0 and 1 publish a TradeSymbolEvent and stop; otherwise the ticker's trade
     * service loads the trade and a source report is sent.
     */
    private void openTrade(Context context, TickerKey tickerKey, String tickerId, boolean isLink) {
        if (BaseApplication.instance.isCnLegacy() && (getChartStyle() == 0 || getChartStyle() == 1)) {
            TradeSymbolEvent tradeSymbolEvent = new TradeSymbolEvent(tickerId, isLink);
            EventBus.getDefault().post(tradeSymbolEvent);
            return;
        }


        TradeService service = tradeService;
        if (service != null) {
            service.getTickerServiceFor(this.tickerKey.tickerId)
                    .loadTicker(context, tickerKey.genTicerBase(), tickerId, isLink);
            TalvidorReportManager.reportTickerSource(tickerKey.tickerId, 10092, tickerKey.source, null);
        }
    }

    /**
     * Besides the start, login and visibility checks, alerts load only for styles 0 and 1 outside
     * special mode and never for HK warrants; results arrive in onWarningLoaded.
     */
    public void reloadAlerts() {
        if (!isStarted) return;
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        boolean isLogin = loginService != null && loginService.isLoggedIn();
        boolean isVisible = getView() != null && !getView().isHidden();

        if (!isSpecialMode && tickerKey != null && tickerKey.tickerId != null && isLogin && isVisible
                && (getChartStyle() == 0 || getChartStyle() == 1) && !tickerKey.isHkWarrantAllType()
                && !HkWarrantChecker.checkIsHkWarrant(tickerKey.tickerId)) {
            alertManager.loadWarnings(tickerKey.tickerId);
        }
    }

    /**
     * Adds the bean's price alert to the cached TickerAlert and sends the whole set to
     * alertManager as an add; needs a login, loaded alerts and style 0 or 1.
     */
    public void addAlert(SingleAlertBean alertBean) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        boolean isLogin = loginService != null && loginService.isLoggedIn();
        if (tickerKey == null || tickerKey.tickerId == null || !isLogin || tickerAlert == null
                || !(getChartStyle() == 0 || getChartStyle() == 1)) {
            return;
        }
        AlertConverter.addPriceAlert(tickerAlert, alertBean);
        alertManager.operateAlert(tickerKey.tickerId, tickerAlert, true);
    }

    /**
     * updateAll sends the whole cached set to alertManager as an update; otherwise only the local
     * value changes and the lines are redrawn through onWarningLoaded.
     */
    public void updateAlert(SingleAlertBean alertBean, float newPrice, boolean updateAll) {
        if (tickerAlert == null || tickerAlert.getAlertList() == null
                || !(getChartStyle() == 0 || getChartStyle() == 1)) {
            return;
        }
        if (updateAll && tickerKey.tickerId != null) {
            alertManager.operateAlert(tickerKey.tickerId, tickerAlert, false);
        } else {
            for (AlertItem alertItem : tickerAlert.getAlertList()) {
                if (alertItem.getAlertId() == alertBean.getAlertId()) {
                    alertItem.setAlertValue(String.valueOf(newPrice));
                    break;
                }
            }
            onWarningLoaded(tickerId, tickerAlert, true);
        }
    }

    /**
     * Ignores other tickers, null sets and display-only charts; replaces the drawn alert lines
     * with the set's price alerts and rebuilds the config.
     */
    @Override
    public void onWarningLoaded(String tickerId, TickerAlert tickerAlert, boolean hasLoaded) {
        if (tickerKey == null || tickerKey.tickerId == null
                || !tickerKey.tickerId.equals(tickerId) || tickerAlert == null || isDisplayOnly) return;

        this.tickerAlert = tickerAlert;
        if (alertItems == null) {
            alertItems = new ArrayList<>();
        }
        alertItems.clear();
        alertItems.addAll(AlertConverter.getPriceAlerts(tickerAlert));
        refreshChartConfig();
    }

    /**
     * Only results for this ticker are shown; a success also redraws the lines from the cached
     * set.
     */
    @Override
    public void onAlertOperated(String tickerId, boolean success, boolean isAdd) {
        if (tickerKey != null && tickerKey.tickerId != null && tickerKey.tickerId.equals(tickerId)) {
            if (success) {
                ToastHelper.showToast(BaseApplication.getResString(R.string.GGXQ_Chart_311_2050));
                onWarningLoaded(tickerId, tickerAlert, true);
            } else {
                ToastHelper.showToast(BaseApplication.getResString(R.string.GGXQ_General_Tips_1001));
            }
        }
    }

    /**
     * Counts price and percent alerts only, and 6 or more is the limit. Example: 5 price and 1
     * percent alert reach it, while 5 price alerts plus 3 of another field do not. A null alert
     * set counts as reached.
     */
    public boolean isAlertLimitReached() {
        if (tickerAlert == null) {
            return true;
        }
        int alertCount = 0;
        if (tickerAlert.getAlertList() != null) {
            for (AlertItem alertItem : tickerAlert.getAlertList()) {
                if ("price".equals(alertItem.getAlertField()) || "percent".equals(alertItem.getAlertField())) {
                    alertCount++;
                }
            }
        }
        return alertCount >= 6;
    }

    /**
     * Registers the chart's drawing controller for the drawing tools' requests, as the full-screen
     * chart's presenter does for its status bar: chart views find it on the chart view. The chart
     * layout stays this presenter's view.
     */
    public void attachView(PaintEventListener listener) {
        V view = getView();
        if (listener != null && view instanceof View) {
            EventDispatcher.register((View) view, PaintEventListener.class, listener);
        }
    }

    /**
     * The drawing status bar can sit outside the chart (in the host's pop layout), where its
     * EventDispatcher lookup would not reach the chart view: this presenter is registered on it too,
     * as attachView does for the chart view, so the bar's drag events arrive here.
     */
    public void setStatusBarView(View statusBarView) {
        if (statusBarView != null) {
            EventDispatcher.register(statusBarView, PaintingTouchListener.class, this);
        }
    }

    /**
     * Asks chartController, when present, to refresh its own state.
     */
    public void refreshChartController() {
        if (this.chartController != null) {
            this.chartController.refresh();
        }
    }

    /**
     * What chartController answers: the second-candle notice state, the hollow-candle mode that
     * picks style 504 over 503, and a refresh of its own state.
     */
    public interface ChartController {

        boolean isGuideShown();

        boolean isShmMode();

        void refresh();
    }

    /**
     * What the presenter needs from its chart view: drawing and load states, crosshair readouts,
     * indicator panel edits, alert dialogs, trade tips and the clean-time label.
     */
    public interface ChartView {

        void showIntervalChoice(float x, float y, int intervalType);

        void showIndicatorChoice(float x, float y, ChartIndicator chartIndicator);

        void openIndicatorSetting(int indicatorId);

        /**
         * Takes load result codes and painting states; 7 is sent while the source delay window is
         * open.
         */
        void updateChartState(int state, Float preClose);

        void showTradeTips(long buyTips, long sellTips, String[] touchInfo);

        void showChart(ChartState chartState);

        void updateChartWithIndicators(ChartState<ChartViewModel> chartState, List<ChartIndicator> indicators);

        void onAlertChanged(SingleAlertBean alertBean, Float newPrice, int decimalCount);

        void showExport(ChartExport export, int intervalType, int selectIndex);

        void showCrossInfo(ChartExport export, TouchTrackingData trackingData, TimeZone tz, int index,
                boolean isCombo);

        void showCrossInfo(ChartExport export, TimeZone tz, int index, boolean isCombo);

        /**
         * Registers the presenter for onVisibleRangeChanged; applyTicker and startChart call it.
         */
        void addVisibleRangeListener(ChartOverlay listener);

        void addSubIndicator(ChartIndicator chartIndicator, ChartState chartState);

        void replaceSubIndicator(ChartIndicator oldIndicator, ChartIndicator newIndicator,
                ChartState<ChartViewModel> chartState);

        void showComboCross(TouchTrackingData trackingData, TimeZone tz);

        void refreshIndicator(Integer indicatorId);

        void showAddAlert(String price);

        /**
         * Gate for live price updates in onQuoteUpdated and pendingRunnable.
         */
        boolean isChartReady();

        void release();

        void scrollIndicatorTo(int position);

        void onAlertInvalid(SingleAlertBean alertBean, Float newPrice, int decimalCount);

        /**
         * stopChart calls it with this presenter.
         */
        void removeChartOverlay(ChartOverlay listener);

        /**
         * Hidden views get no alert loads.
         */
        boolean isHidden();

        /**
         * Buy and sell tip texts are passed to TradeMarkerHelper with the records.
         */
        String getBuyTips();

        /**
         * A width of 0 makes configureChart set isChartWidthZero.
         */
        int getChartWidth();

        String getSellTips();

        /**
         * Crosshair state; applyTouchPrice reads its position and cross view.
         */
        CrossViewState getTouchIndex();

        void resetChart();

        void showIndicatorUnsupported();

        void setCleanTimeValue(String time);

        void setCleanTimeVisible(boolean visible);

        void setIndicatorChoiceShow(boolean visible);
    }
}
