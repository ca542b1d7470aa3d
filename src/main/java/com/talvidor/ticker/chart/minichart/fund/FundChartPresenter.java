/*
 * Drives a small fund trend chart inside a MiniBaseChartLayout: bindTickerInfo records the ticker,
 * builds a ChartData wired to touch listeners, and starts loading a FundTrendModel for the chosen
 * interval. Models are cached in a SparseArray keyed by interval type, and onLoadFinish draws a
 * finished model only while its interval still equals currentEodType. Touch, scroll, drag and
 * crosshair callbacks are re-posted on the EventBus as ScrollState, DragState, RefreshFlags and
 * CrossChartParams events. When tickerKey.isHKFund() is true, a trade API listener delivers
 * buy/sell records, which are merged into a per-ticker, per-account cache and drawn as markers.
 * bindTickerInfo must run first, because createModel and loadModel dereference tickerKey and
 * tickerInfo.
 */
package com.talvidor.ticker.chart.minichart.fund;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.event.CrossChartParams;
import com.talvidor.commonmodule.ticker.DragState;
import com.talvidor.commonmodule.ticker.RefreshFlags;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartObjectCache;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipEvent;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.commonmodule.ticker.chart.common.model.fund.FundTrendModel;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.listener.ChartCrossListener;
import com.talvidor.financechats.v3.listener.ChartEventListener;
import com.talvidor.financechats.v3.listener.FullScreenJumpListener;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.listener.RefreshFlagsListener;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.ticker.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FundChartPresenter extends BasePresenter<MiniBaseChartLayout> implements BuySellRecordListener, BaseModel.ModelListener {
    /**
     * Written between entries of the debug text that configureChart builds.
     */
    private static String separator = "; ";
    protected String tickerId;
    private TickerKey tickerKey;
    private boolean isIntervalFixed;
    private boolean skipClick;
    private FullScreenListener fullScreenListener;
    private TickerTradeApi tickerApi;
    private TickerData tickerInfo;
    private boolean isPercentMode;
    /**
     * Interval type of the chart on screen and the key into models; -1 until loadModel or
     * switchInterval assigns it, so lookups made before then find no model.
     */
    private int currentEodType = -1;
    private int quoteType;
    private ChartData chart;
    /**
     * Passed to setChartStyle in configureChart; no method here changes it.
     */
    private int chartStyle = 501;
    protected FeatureSettings chartService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    protected TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
    protected List<BuySellRecord> orderList = new ArrayList<>();
    /**
     * Shared scratch calendar for markYearBoundary; each call resets its zone and time before
     * reading fields.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Years already handled by markYearBoundary, so each year triggers at most one selectAccount
     * call during the presenter's life.
     */
    private SparseBooleanArray yearMarkers = new SparseBooleanArray();
    /**
     * Fixed zone used for new models, trade markers, chart configuration and crossEvent posts from
     * crossEventListener; onSelect uses the current model's zone instead.
     */
    private TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
    /**
     * Set on the chart's touch context in createChart; both callbacks do nothing.
     */
    private ChartCrossListener crossHairListener = new ChartCrossListener() {
        @Override
        public void onCrossTipShown(View view, int x, int y) {

        }

        @Override
        public void onCrossEnabledChanged(boolean isEnabled) {

        }
    };

    /**
     * One instance is reused for every crosshair post, so each post mutates the same object that
     * earlier subscribers received.
     */
    private CrossChartParams crossEvent = new CrossChartParams();
    private ChartEventListener crossEventListener = new ChartEventListener() {
        @Override
        public void onScrollEnabled(boolean visible) {
            ScrollState event = new ScrollState(visible);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onCrossMove(int xIndex, int yIndex, TouchTrackingData config) {
            // Posts only while a view is attached.
            View view = getView();
            if (view != null) {
                FundTrendModel model = models.get(currentEodType);
                crossEvent.crossConfig = config;
                // Uses the fixed presenter zone, not the model's zone as onSelect does.
                crossEvent.timeZone = timeZone;
                EventBus.getDefault().post(crossEvent);
            }
        }
    };

    private ChartGestureListener tipsListener = new ChartGestureListener() {
        @Override
        public void onChartClick(ChartExport item, float x, float y) {
            // The float touch coordinates are truncated to int; showTip replaces them with the
            // item's own tip point when it has one.
            Logger.debug("onTips:", "tip:" + item.getDisplayInfo());
            MiniBaseChartLayout view = getView();
            if (view == null) {
                return;
            }

            showTip(item, view, (int) x, (int) y);
        }
    };
    private OnChartClickListener clickListener = new OnChartClickListener() {
        @Override
        public void onClick(int x, int y) {
            // showTip sets skipClick, so the click that produced a tip is consumed here and does
            // not also open full screen; the flag clears after one click.
            if (skipClick) {
                skipClick = false;
                return;
            }
            jumpFullScreen();
        }
    };
    /**
     * Reused across configureChart calls and emptied at the start of each one.
     */
    private StringBuilder debugBuilder = new StringBuilder();

    /**
     * Interval types accepted as a ticker's default in resolveInterval; any other value falls back
     * to LastThreeYear.
     */
    MiniBaseChartLayout.ChartType[] intervals = new MiniBaseChartLayout.ChartType[]{
        MiniBaseChartLayout.ChartType.OneMonth,
        MiniBaseChartLayout.ChartType.ThreeMonth,
        MiniBaseChartLayout.ChartType.SixMonth,
        MiniBaseChartLayout.ChartType.OneYear,
        MiniBaseChartLayout.ChartType.LastThreeYear,
        MiniBaseChartLayout.ChartType.FiveYear
    };
    /**
     * 事件监听
     */
    protected ChartSelectListener chartEventListener = new ChartSelectListener() {
        @Override
        public void onScrollStateChanged(boolean isNotice) {
            ScrollState event = new ScrollState(isNotice);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onDragStateChanged(boolean isNotice) {
            DragState event = new DragState(isNotice);
            EventBus.getDefault().post(event);
        }

        // Rewrites the crosshair's top label row in place, then re-posts it through the shared
        // crossEvent. The row is indexed at 1 and at length-1, so it must hold at least two
        // labels.
        @Override
        public void onSelect(int xIndex, int yIndex, TouchTrackingData config, Map<String, Float> yAxis) {
            View view = getView();
            if (view != null) {
                FundTrendModel model = models.get(currentEodType);
                // Falls back to the device zone when no model is cached for the current interval.
                TimeZone timeZone = TimeZone.getDefault();
                if (model != null) {
                    timeZone = model.getTimeZone();
                }
                if (config != null) {
                    if (config.getMainTopLabels() != null && config.getMainTopLabels().length > 0) {
                        int length = config.getMainTopLabels()[0].length;
                        // The last label is always blanked, in both modes.
                        config.getMainTopLabels()[0][length - 1] = "";
                        String str = getView().getContext().getString(R.string.Funds_Trd_Prf_SG_AF_1003);
                        // Example in percent mode with row [a, 1.23, x, y, z]: length 5, so it
                        // becomes [a, label + " 1.23%", "", "", ""]. Columns 2 and 3 are blanked
                        // only when the row has more than three labels.
                        if (isPercentMode) {
                            str = getView().getContext().getString(R.string.Funds_Trd_Prf_2101_1);
                            config.getMainTopLabels()[0][1] = str + " " + config.getMainTopLabels()[0][1] + "%";
                            if (length > 3) {
                                config.getMainTopLabels()[0][2] = "";
                                config.getMainTopLabels()[0][3] = "";
                            }
                        } else {
                            // Outside percent mode only the value gets the default label prefix;
                            // the other columns are kept.
                            config.getMainTopLabels()[0][1] = str + " " + config.getMainTopLabels()[0][1];
                        }

                    }
                }
                crossEvent.crossConfig = config;
                crossEvent.timeZone = timeZone;
                EventBus.getDefault().post(crossEvent);
            }
        }

        @Override
        public void onTouchStateChanged(boolean isNotice) {
        }
    };
    /**
     * Forwards edge-scroll events to the listener given through setExternalListener; they are
     * dropped while none is set.
     */
    protected ChartStateListener forwardListener = new ChartStateListener() {
        @Override
        public void onScrollLeftEdge() {
            if (externalListener != null) {
                externalListener.onScrollLeftEdge();
            }
        }

        @Override
        public void onScrollRightEdge() {
            if (externalListener != null) {
                externalListener.onScrollRightEdge();
            }
        }
    };

    /**
     * Reused for every refresh-flag post, like crossEvent.
     */
    private RefreshFlags tickerEvent = new RefreshFlags();
    protected RefreshFlagsListener scrollListener = new RefreshFlagsListener() {

        @Override
        public void onRefreshFlagsChanged(boolean draggable, boolean isNotice) {
            // The chart's draggable flag and isNotice become the event's draggable and loadable
            // fields.
            tickerEvent.draggable = draggable;
            tickerEvent.loadable = isNotice;
            EventBus.getDefault().post(tickerEvent);
        }
    };


    protected FullScreenJumpListener fullScreenClickListener = new FullScreenJumpListener() {
        @Override
        public void onJumpFullScreen() {
            jumpFullScreen();
        }
    };
    private ChartStateListener externalListener;

    /**
     * Cache of one model per interval type; cleared in detachView, and loadModel replaces the
     * entry for its interval with a new model.
     */
    private SparseArray<FundTrendModel> models = new SparseArray<>();

    /**
     * Order matters: state and trade registration first, then quote type, then setupLayout (which
     * needs an attached view to show the chart), then loadModel. A trend chart takes quote type
     * 1001 over fixed 1002; when neither applies, the previous quoteType is kept (0 on a new
     * presenter).
     */
    public void bindTickerInfo(TickerData tickerInfo, boolean fixed, boolean usePeriod, boolean isTrendChart, boolean isPercent) {
        this.tickerKey = tickerInfo.tickerKey;
        this.tickerInfo = tickerInfo;
        this.isIntervalFixed = fixed;
        this.isPercentMode = isPercent;
        // tickerId and tickerApi are set only here, so for other tickers both stay null and no
        // buy/sell records arrive.
        if (this.tickerKey != null && this.tickerKey.isHKFund()) {
            this.tickerId = this.tickerKey.tickerId;
            //绑定交易系统
            this.tickerApi = tradeService.getTickerServiceFor(tickerKey.tickerId);
            this.tickerApi.registerMessageListenerWithFlag(this, true);
        }

        if (isTrendChart) {
            this.quoteType = 1001;
        } else if (fixed) {
            this.quoteType = 1002;
        }

        setupLayout();
        loadModel(tickerInfo);
    }

    /**
     * isPercent is stored even when the quote type is unchanged, but the early return skips a
     * redraw, so a percent-only change shows up at the next rebuild.
     */
    public void setQuoteType(int quoteType, boolean isPercent) {
        this.isPercentMode = isPercent;
        if (this.quoteType == quoteType) {
            return;
        }
        this.quoteType = quoteType;
        // Raises the global quoteTypeChanged flag and passes the type to the settings service as
        // its day count.
        if (chartService != null) {
            ChartSettings.getInstance().quoteTypeChanged = true;
            chartService.setDayCount(quoteType);
        }
        FundTrendModel model = models.get(currentEodType);
        // With cached trend data the chart is rebuilt synchronously under the new options;
        // otherwise the whole interval is reloaded and drawn in onLoadFinish.
        if (model != null && ListUtils.isNotEmpty(model.getTrendData())) {
            model.updateDisplayOptions(quoteType, isPercent);
            applyChartData(model.buildChart(model.getTrendData()));
        } else {
            loadModel(tickerInfo);
        }
    }

    /**
     * A fixed interval reuses the global intervalType that switchInterval writes; otherwise the
     * ticker's default type goes through resolveInterval. A new model is always created and
     * replaces any cached one for that interval, and the view shows loading state 1 until
     * onLoadFinish.
     */
    private void loadModel(TickerData tickerInfo) {
        int type = isIntervalFixed ? ChartSettings.getInstance().intervalType : resolveInterval(tickerInfo.mDefaultLandType);
        // Set before load so that onLoadFinish, which compares the model's trend mode with
        // currentEodType, accepts this model's result.
        this.currentEodType = type;
        FundTrendModel model = createModel(type);
        model.register(this);
        model.load();
        models.put(currentEodType, model);
        if (getView() != null) {
            getView().setCurrentTabByEodType(currentEodType);
            getView().updateChartState(1, null);
        }
    }

    private FundTrendModel createModel(int type) {
        return new FundTrendModel(tickerKey, type,
                tickerKey.getRegionId(), timeZone, quoteType, isPercentMode);
    }

    /**
     * Registers the listener again and refreshes the current model; onPause4 undoes the
     * registration.
     */
    public void onResume4() {
        if (tickerApi != null) {
            tickerApi.registerMessageListener(this);
        }
        refresh();
    }

    public void onPause4() {
        if (tickerApi != null) {
            tickerApi.unregisterListener(this);
        }
    }

    /**
     * Refreshes only the model of the current interval; does nothing when none is cached.
     */
    public void refresh() {
        FundTrendModel model = models.get(currentEodType);
        if (model != null) {
            model.refresh();
        }
    }

    @Override
    public void detachView() {
        // Dropping the models means a later switchInterval or setQuoteType reloads from scratch.
        super.detachView();
        models.clear();
    }

    /**
     * A repeat of the current type is ignored unless forced. The type is also written to the
     * global intervalType that fixed-interval presenters read in loadModel. Without a cached
     * model, or with one whose chart is not ready, a new model is loaded asynchronously with
     * loading state 1; otherwise the cached data is redrawn at once.
     */
    public void switchInterval(int type, boolean isForce) {
        if (type == currentEodType && !isForce) return;
        this.currentEodType = type;
        ChartSettings.getInstance().intervalType = currentEodType;

        FundTrendModel model = this.models.get(currentEodType);
        if (model == null || model.getChart() == null) {
            model = createModel(currentEodType);
            model.register(this);
            models.put(currentEodType, model);
            if (getView() != null) {
                getView().setCurrentTabByEodType(currentEodType);
                getView().updateChartState(1, null);
            }
            model.load();
            return;
        }
        if (model.getChart() != null && model.getChart().getTouchIndex() != null) {
            // Marks the cached chart's viewport for reset before it is shown again.
            model.getChart().getTouchIndex().setResetViewport(true);
        }
        model.updateDisplayOptions(quoteType, isPercentMode);
        applyChartData(model.buildChart(model.getTrendData()));
    }

    private void setupLayout() {
        ChartTipHelper.getInstance().isTipEnabled();
        MiniBaseChartLayout view = getView();
        createChart();
        // createChart runs even when detached, so chart always exists; it is shown only if a view
        // is attached.
        if (view != null) {
            view.showChartWithIndex(chart, 7);
        }
    }

    /**
     * Each touch callback of this presenter goes through the touch context built here. The flag
     * values are added to chart.flags: from 0 the result is 11 when tips are enabled, and 3
     * otherwise.
     */
    private void createChart() {
        chart = new ChartData();
        // Height comes from the application's current context, not from the view.
        float height = com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils.getChartBaseHeight(BaseApplication.instance.getCurrentContext());
        chart.setChartHeight((int) height);
        ChartTouchContext touchContext = new ChartTouchContext();
        touchContext.selectListener = chartEventListener;
        touchContext.stateListener = forwardListener;
        touchContext.fullScreenListener = fullScreenClickListener;
        touchContext.refreshListener = scrollListener;
        touchContext.clickListener = clickListener;
        touchContext.crossListener = crossHairListener;
        chart.touchContext = touchContext;
        boolean isTipSupport = ChartTipHelper.getInstance().isTipEnabled();
        chart.flags = chart.flags + ((isTipSupport ? 8 : 0));
        chart.flags = chart.flags + (2);
        chart.flags = chart.flags + (1);
        chart.setChartType(1);
        chart.setColorScheme(ChartConfigManager.getInstance().getColorScheme());
        chart.setIndicators(new ArrayList<>());
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void jumpFullScreen() {
        if (fullScreenListener != null) {
            fullScreenListener.onJumpFullScreenMode(-1);
        }
    }

    /**
     * Anchors at the item's tip point when present; there the status bar height t is added once,
     * or twice for a fixed-interval chart. Horizontally the tip is centred on x and clamped:
     * pw=200, right=1000, x=50 gives -50, clamped to 0; x=950 overflows (1050 > 1000) and gives
     * 800. Vertically it sits ph+margin above the point, or gap+margin below when ph+t >= pointY,
     * e.g. ph=120, t=60, pointY=150.
     */
    private void showTip(ChartExport item, View view, int x, int y) {
        View tipView = ChartTipHelper2.createTipView(item, view.getContext());

        if (tipView != null) {
            com.github.mikephil.charting.utils.MPPointF point = item.getTipsPoint();
            int pw = 0;
            int ph = 0;
            int gap = (int) ChartUtils.dpToPx(17f);
            float t = StatusBarUtils.getStatusBarHeightPx(view.getContext());
            float margin = ChartUtils.dpToPxFloat(17f);
            x = point != null ? (int) (((point.x))) : x;
            y = point != null ? (int) (isIntervalFixed() ? point.y + 2 * t : point.y + t) : y;
            // UNSPECIFIED lets the tip report its natural size; the 0 sizes passed in are not
            // limits.
            tipView.measure(View.MeasureSpec.makeMeasureSpec(pw, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(ph, View.MeasureSpec.UNSPECIFIED));
            ph = tipView.getMeasuredHeight();
            pw = tipView.getMeasuredWidth();
            int half = pw / 2;
            int right = view.getRight();
            float pointX = x;
            float pointY = y;
            // 判断用户是否选中最左边或者最右边,处理最左最右边光标和tips位置
            if (pointX + half > right) {
                pointX = right - pw;//光标到右侧
            } else {
                pointX -= half;//光标在中间
                pointX = pointX < 0 ? 0 : pointX;//left坐标有负数处理
            }
            if (ph + t >= pointY) {
                //正常默认展示在上面，当空间不足时候展示在下面
                pointY += (gap + margin);
            } else {
                pointY = pointY - ph - margin;
            }

            // Makes clickListener swallow the click that follows, and the tip itself is shown by
            // the ChartTipEvent subscriber.
            skipClick = true;
            EventBus.getDefault().post(new ChartTipEvent(tipView, (int) pointX, (int) pointY));
        }
    }

    public boolean isIntervalFixed() {
        return isIntervalFixed;
    }

    /**
     * Takes the years of the last and first data items. If the last item's year is already marked,
     * the first item's year is used; if that is marked too, nothing happens. For data spanning
     * years Y1 to Y2, the first call marks Y2 and requests midnight on January 1 of Y2+1 in the
     * presenter zone, the second marks Y1 and requests January 1 of Y1+1, and later calls return
     * at once.
     */
    private void markYearBoundary() {
        FundTrendModel model = this.models.get(currentEodType);
        if (model == null || model.getChart() == null) return;
        if (getView() == null) return;
        if (model.getChart().getModel() == null) return;

        // The chart model is cast to ChartViewModel to read its source items.
        List<ChartExport> items = ((ChartViewModel) model.getChart().getModel()).getOriginData();
        if (items == null || items.isEmpty()) return;

        int count = items.size();
        ChartExport item0 = items.get(0);
        ChartExport itemn = items.get(count - 1);
        Date date0 = item0.getDate();
        Date daten = itemn.getDate();

        this.calendar.setTimeZone(timeZone);
        this.calendar.setTime(daten);
        int flag = this.calendar.get(Calendar.YEAR);
        this.calendar.setTime(date0);
        int year = this.calendar.get(Calendar.YEAR);

        if (this.yearMarkers.get(flag)) flag = year;
        if (this.yearMarkers.get(flag)) return;

        this.yearMarkers.put(flag, true);
        this.calendar.set(Calendar.YEAR, flag + 1);
        this.calendar.set(Calendar.MONTH, 0);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.SECOND, 0);
        Date date = this.calendar.getTime();
        long time = date.getTime();

        if (this.tickerApi != null) {
            // The computed epoch milliseconds go to the trade API, which exists only for tickers
            // where isHKFund() was true.
            this.tickerApi.selectAccount(time);
        }
    }

    /**
     * A cached list for tickerId plus account id replaces orderList, and that same list object is
     * then appended to. max is the last record's time, or Long.MAX_VALUE when empty so every
     * record passes. A record is added only if not already contained (by equals) and strictly
     * earlier than max. The cache is updated only when records were passed in. With no orders the
     * year-boundary request runs, otherwise markers are redrawn.
     */
    private void updateOrderList(List<BuySellRecord> list) {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        BuySellRecordList recordList = ChartObjectCache.getInstance().get(tickerId + tickerApi.getAccountId());
        if (recordList != null) {
            orderList = recordList.getOrderList();
        }
        long max = Long.MAX_VALUE;
        if (!CollectionUtils.isEmpty(orderList)) {
            max = orderList.get(orderList.size() -1).getTransactTime();
        }
        if (!CollectionUtils.isEmpty(list)) {
            for (BuySellRecord record : list) {
                if (!this.orderList.contains(record) && record.getTransactTime() < max) {
                    orderList.add(record);
                }
            }

            if (recordList == null) {
                recordList = new BuySellRecordList();
            }

            // The list's last record gives the time stored as the cached max transact time.
            recordList.setMaxTransactTime(orderList.get(orderList.size() - 1).getTransactTime());
            recordList.setOrderList(orderList);
            ChartObjectCache.getInstance().put(tickerId + tickerApi.getAccountId(), recordList);
        }

        Logger.info("chart_log onTickerChartBuySellRecordUpdate size:" + orderList.size());
        if (CollectionUtils.isEmpty(orderList)) {
            markYearBoundary();
        } else {
            refreshBuySellTips();
        }
    }


    /**
     * Adds markers for orderList into the view's buy and sell containers for the current interval,
     * then redraws the chart so they appear.
     */
    private void refreshBuySellTips() {
        FundTrendModel model = this.models.get(currentEodType);
        if (model == null || model.getChart() == null) return;
        if (model.getChart().getModel() == null) return;
        if (getView() == null) return;

        List<ChartExport> items = ((ChartViewModel) model.getChart().getModel()).getOriginData();
        TradeMarkerHelper.addBuySellMarkers(getView().getBuyTips(), getView().getSellTips(), currentEodType, items, this.orderList, timeZone, false);
        ChartState<ChartViewModel> chart = model.getChart();
        if (chart != null) {
            applyChartData(chart);
        }
    }

    /**
     * A null batch, or one whose max time is 0 or less, goes straight to updateOrderList. An empty
     * batch is ignored. If the cache has nothing, this batch becomes the cache. If the cached max
     * time is at most this batch's last time, the batch is merged through updateOrderList.
     * Otherwise it is appended to the cached list and the cached max is updated. Only the two
     * cache-only branches pass the last record's time to setAccountId.
     */
    @Override
    public void onBuySellRecordsLoaded(BuySellRecordList recordList) {
        if (recordList == null || recordList.getMaxTransactTime() <= 0) {
            updateOrderList(recordList == null ? null : recordList.getOrderList());
            return;
        }
        if (CollectionUtils.isEmpty(recordList.getOrderList())) return;

        int finalIdx = recordList.getOrderList().size() - 1;
        long transactTime = recordList.getOrderList().get(finalIdx).getTransactTime();

        BuySellRecordList cached = ChartObjectCache.getInstance().get(tickerId + tickerApi.getAccountId());
        if (cached == null || CollectionUtils.isEmpty(cached.getOrderList())) {
            ChartObjectCache.getInstance().put(tickerId + tickerApi.getAccountId(), recordList);
        } else {
            if (cached.getMaxTransactTime() <= transactTime) {
                updateOrderList(recordList.getOrderList());
                return;
            }

            ChartObjectCache.getInstance().get(tickerId + tickerApi.getAccountId()).setMaxTransactTime(recordList.getMaxTransactTime());
            ChartObjectCache.getInstance().get(tickerId + tickerApi.getAccountId()).getOrderList().addAll(recordList.getOrderList());
        }
        tickerApi.setAccountId(transactTime);
    }

    @Override
    public void onLoadFinish(BaseModel model, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (model instanceof FundTrendModel) {
            MiniBaseChartLayout view = getView();
            if (view == null) return;
            FundTrendModel bsModel = (FundTrendModel) model;

            if (bsModel.getTrendMode() != currentEodType) {
                if (getView() != null) {
                    getView().updateChartState(0, null);
                }
                return;
            }

            if (errCode != 0) {
                view.updateChartState(errCode, null);
                return;
            }

            ChartState<ChartViewModel> chart = bsModel.getChart();
            if (chart != null) {
                if (!CollectionUtils.isEmpty(orderList)) {
                    List<ChartExport> items = ((ChartViewModel) bsModel.getChart().getModel()).getOriginData();
                    TradeMarkerHelper.addBuySellMarkers(getView().getBuyTips(), getView().getSellTips(), currentEodType, items, this.orderList, timeZone, false);
                }
                applyChartData(chart);
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.updateChartState(errCode, null);
                }
            }, 60);
        }
    }

    /**
     * Null charts and a detached view are ignored; options are applied before every show, so
     * cached charts also get the current presenter options.
     */
    private void applyChartData(ChartState<ChartViewModel> chart) {
        if (chart == null) return;

        if (getView() != null) {
            configureChart(chart);
            getView().showChart(chart);
        }
    }

    /**
     * Resets the debug text to the interval and style, then forces mini-mode options: crosshair,
     * grid, fill, axis and latest point on; scaling, dragging, Y axis, volume, legend, indicators
     * and event overlays off. Quote type, percent mode and time zone come from the presenter.
     * getTouchIndex must not be null here.
     */
    protected void configureChart(ChartState<ChartViewModel> chart) {
        if (chart == null || chart.getModel() == null) return;

        if (this.debugBuilder == null) {
            this.debugBuilder = new StringBuilder();
        }
        if (this.debugBuilder.length() > 0) {
            this.debugBuilder.delete(0, this.debugBuilder.length());
        }

        ChartViewModel model = chart.getModel();
        ChartConfig ti = chart.getTouchIndex();
        ti.setMiniMode(true);
        ti.setChartStyle(chartStyle);

        this.debugBuilder.append("mChartIntervalType:").append(currentEodType).append(separator);
        this.debugBuilder.append("style:").append(chartStyle).append(separator);

        ti.setIndicatorNames((List) null);
        ti.setQuoteType(quoteType);
        ti.setPercentMode(isPercentMode);
        ti.setShowVolume(false);
        ti.setShowAxis(true);
        ti.setShowYAxis(false);
        ti.setShowAverageLine(false);
        ti.setShowLegend(false);
        ti.setShowExtendedHours(false);
        ti.setShowGrid(true);
        ti.setShowHighLow(false);
        ti.setShowCostLine(false);
        ti.setShowCrosshair(true);
        ti.setScaleEnabled(false);
        ti.setDragEnabled(false);
        ti.setFillArea(true);
        ti.setShowIndicator(false);
        ti.setShowEvents(false);
        model.setShowSurfaceView(false);
        model.setMainIndicatorTypes(new ArrayList<>());
        model.setHideMainIndicatorTypes(new ArrayList<>());
        ti.setShowPreCloseLine(false);
        ti.setShowLatestPoint(true);
        ti.setShowNews(false);
        ti.setShowDividends(false);
        ti.setTimeZone(timeZone);
        ti.setShowEarnings(false);
    }


    /**
     * A default type equal to one listed interval's chartType is returned unchanged; any other
     * value, such as -1, yields LastThreeYear's type.
     */
    private int resolveInterval(int defaultType) {
        for (MiniBaseChartLayout.ChartType interval : intervals) {
            if (interval.chartType == defaultType) {
                return defaultType;
            }
        }

        return MiniBaseChartLayout.ChartType.LastThreeYear.chartType;
    }

    /**
     * Receives the edge-scroll events relayed by forwardListener; null stops forwarding.
     */
    public void setExternalListener(ChartStateListener listener) {
        this.externalListener = listener;
    }

}
