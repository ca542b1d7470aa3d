/*
 * Presenter for a compact end-of-day price chart. It keeps one chart model per period type in
 * `models`, loads the selected one, and binds that model's view model to the layout when
 * `onLoadFinish` reports the current type. For Hong Kong fund tickers it also listens to the trade
 * service for buy/sell records. It merges them into a cache keyed by ticker id plus account id and
 * draws buy and sell markers over the chart entries. Chart callbacks publish scroll and crosshair
 * state on EventBus, post tip popups, and open full screen on top-edge clicks. `loadTicker` must
 * run first, because it sets the ticker key, the chart config and the first model. After it come
 * `setEodType`, `pauseAll`/`resumeAll`, and finally `detachView`, which destroys every model.
 */
package com.talvidor.ticker.chart.minichart.eod.presenter;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.comment.chart.mode.BaseChartModel;
import com.talvidor.commonmodule.event.CrossChartParams;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartObjectCache;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipEvent;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.TradeMarkerHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ViewModelHolder;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.config.ChartConfig;
import com.talvidor.financechats.v3.listener.ChartEventListener;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.viewmodel.ChartViewModelV2;
import com.talvidor.financechats.v3.viewmodel.EntryChartViewModel;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.ticker.chart.minichart.eod.model.EodTrendModel;
import com.talvidor.ticker.chart.minichart.eod.model.EodTrendOldModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Registered as listener on each chart model it creates (load results) and, for Hong Kong funds
 * only, on the ticker trade client (buy/sell records).
 */
public class EodChartPresenter extends BasePresenter<MiniBaseChartLayout> implements BuySellRecordListener, BaseModel.ModelListener {
    /**
     * Resolved once at construction from the service registry; used only in `loadTicker` to obtain
     * the per-ticker trade client.
     */
    protected TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
    /**
     * Working list of buy/sell records used for markers; `updateOrders` may replace it with the
     * cached list for the current ticker and account.
     */
    protected List<BuySellRecord> orderList = new ArrayList<>();
    /**
     * Shared scratch calendar reused by `markYearBoundary` for both reading years and building the
     * boundary timestamp.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Years already handed to `selectAccount`; entries are never removed, so each year is
     * processed at most once per presenter.
     */
    private SparseBooleanArray markedYears = new SparseBooleanArray();
    private TickerKey tickerKey;
    /**
     * Stays -1 until `initChart` picks a valid type; model lookups with -1 return null.
     */
    private int currentEodType = -1;
    private ChartConfig chartConfig;
    private FullScreenListener fullScreenListener;
    private boolean fullScreen;
    /**
     * Device default zone captured at construction; used for markers and bound chart configs,
     * while `chartConfig` later takes the model's own zone.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Set when a tip popup is posted so the click that follows is swallowed once instead of
     * opening full screen.
     */
    private boolean suppressClick;
    private TickerTradeApi tickerApiClient;
    protected String tickerId;
    /**
     * A single instance reused for every crosshair post, so subscribers receive the same object
     * with its fields overwritten on each move.
     */
    private CrossChartParams crossEvent = new CrossChartParams();
    private ChartEventListener crossListener = new ChartEventListener() {
        @Override
        public void onScrollEnabled(boolean scrollEnabled) {
            // Broadcasts whether the chart currently allows scrolling so other views can react.
            EventBus.getDefault().post(new ScrollState(scrollEnabled));
        }

        @Override
        public void onCrossMove(int maxVisibleCount, int visibleCount, TouchTrackingData config) {
            // Crosshair events are published only when a full-screen listener is set and a view is
            // attached.
            if (fullScreenListener == null || getView() == null) return;
            // Prefers the current model's time zone so crosshair timestamps match the loaded data;
            // falls back to the device default when no model exists for the type.
            BaseChartModel chartModel = models.get(currentEodType);
            TimeZone modelTimeZone = TimeZone.getDefault();
            if (chartModel != null) {
                modelTimeZone = chartModel.timeZone;
            }
            crossEvent.crossConfig = config;
            crossEvent.timeZone = modelTimeZone;
            EventBus.getDefault().post(crossEvent);
        }
    };

    private ChartGestureListener tipsListener = new ChartGestureListener() {
        @Override
        public void onChartClick(ChartExport chart, float screenX, float viewY) {
            Logger.debug("onTips:", "tip:" + chart.getDisplayInfo());
            MiniBaseChartLayout view2 = getView();
            if (view2 == null) return;
            // Touch coordinates are truncated to int; `showTipView` may still replace them with
            // the chart's own tip point.
            showTipView(chart, view2, (int) screenX, (int) viewY);

        }
    };

    private OnChartClickListener clickListener = new OnChartClickListener() {
        @Override
        public void onClick(int xScreen, int yScreen) {
            // The chart signals a tap in the top area by passing `Integer.MIN_VALUE` as the y
            // coordinate.
            boolean isOnTop = yScreen == Integer.MIN_VALUE;
            // Consumes exactly one click after a tip was shown, then re-arms normal handling.
            if (suppressClick) {
                suppressClick = false;
                return;
            }
            // Only a top-area tap opens full screen, and only when not already in full-screen
            // mode.
            if (isOnTop && !isFullScreen()) {
                jumpFullScreen();
            }

        }
    };

    /**
     * Entry point: stores the ticker and mode flags, then builds the chart config before the first
     * model so the flags are in place when data arrives.
     */
    public void loadTicker(TickerData tickerData, boolean fullScreen, boolean useTrendModel) {
        this.tickerKey = tickerData.tickerKey;
        this.useTrendModel = useTrendModel;
        this.fullScreen = fullScreen;
        // Only Hong Kong funds get a trade client; elsewhere `tickerApiClient` and `tickerId` stay
        // null.
        if (this.tickerKey != null && this.tickerKey.isHKFund()) {
            tickerId = this.tickerKey.tickerId;
            tickerApiClient = tradeService.getTickerServiceFor(tickerKey.tickerId);
            tickerApiClient.registerMessageListenerWithFlag(this, true);
        }
        setupChartConfig();
        initChart(tickerData);
    }

    private void initChart(TickerData tickerData) {
        // Unknown requested types fall back to the one-month range.
        currentEodType = getValidChartType(tickerData.mDefaultLandType);
        BaseChartModel chartModel = createModel(currentEodType);
        chartModel.register(this);
        // `load()` runs before the model is stored in `models`. Results are matched by
        // `getEodType()` against `currentEodType`, not by map lookup.
        chartModel.load();
        models.put(currentEodType, chartModel);

        // Without an attached view the model still loads, but no tab or state is shown.
        if (getView() == null) return;
        getView().setCurrentTabByEodType(currentEodType);
        // Puts the layout into state 1 until `onLoadFinish` supplies the real state.
        getView().updateChartState(1, null);
    }

    /**
     * Picks the newer trend model when `useTrendModel` is set, passing the ticker's region and the
     * presenter's time zone. Otherwise it uses the older model with only key and type.
     */
    private BaseChartModel createModel(int chartType) {
        BaseChartModel chartModel = useTrendModel ?
                new EodTrendModel(tickerKey, chartType, this.tickerKey.getRegionId(), timeZone) :
                new EodTrendOldModel(tickerKey, chartType);
        // Real-time looping follows the ticker key's own setting for every model created.
        chartModel.setRealTimeLoop(tickerKey.isHaveRealTimeLoopPer());
        return chartModel;
    }

    /**
     * Pauses every cached model, registers this presenter on the trade client when one exists,
     * then stops the current type's model.
     */
    public void pauseAll() {
        for (int i = 0; i < models.size(); i++) {
            BaseChartModel chartModel = models.valueAt(i);
            if (chartModel != null) {
                chartModel.pause();
            }
        }
        // Uses the registration call without the flag that `loadTicker` passes.
        if (tickerApiClient != null) {
            tickerApiClient.registerMessageListener(this);
        }
        stopCurrent();
    }

    /**
     * Resumes every cached model and unregisters this presenter from the trade client when one
     * exists.
     */
    public void resumeAll() {
        for (int i = 0; i < models.size(); i++) {
            BaseChartModel chartModel = models.valueAt(i);
            if (chartModel != null) {
                chartModel.resume();
            }
        }
        if (tickerApiClient != null) {
            tickerApiClient.unregisterListener(this);
        }
    }

    public void stopCurrent() {
        BaseChartModel chartModel = models.get(currentEodType);
        if (chartModel != null) {
            chartModel.stop();
        }
    }

    /**
     * Destroys every cached model and empties the map. After this, lookups return null and the
     * null checks in the callbacks return early.
     */
    @Override
    public void detachView() {
        super.detachView();
        for (int i = 0; i < models.size(); i++) {
            BaseChartModel chartModel = models.valueAt(i);
            if (chartModel != null) {
                chartModel.destroy();
            }
        }
        models.clear();
    }

    /**
     * Switches the displayed period. With `force` false, a repeat of the current type does
     * nothing.
     */
    public void setEodType(int eodType, boolean force) {
        if (currentEodType == eodType && !force) return;
        currentEodType = eodType;
        // Reuses a cached model for the type, or creates and registers a new one on first use.
        BaseChartModel oldModel = models.get(eodType);
        if (oldModel == null) {
            oldModel = createModel(eodType);
            oldModel.register(this);
            models.put(eodType, oldModel);
        }
        // Propagates the presenter's full-screen mode to the model each time the type is selected.
        oldModel.setFullScreen(fullScreen);
        int chartState = oldModel.getLoadState();
        // A cached load state of 3 is shown as 5 while the network is connected; every other state
        // is passed through unchanged.
        if (3 == chartState && NetStatusManager.getInstance().isConnected()) {
            chartState = 5;
        }
        MiniBaseChartLayout view4 = getView();
        if (view4 == null) return;
        view4.updateChartState(chartState, null);
    }

    /**
     * Builds the chart config from a 2 dp base value, adds bit flags, and wires the three
     * listeners and time zone. It is handed to the layout only if a view is attached.
     */
    private void setupChartConfig() {
        boolean showTip = ChartTipHelper.getInstance().isTipEnabled();
        chartConfig = new ChartConfig(
                (int) ChartUtils.dp2px(2f));
        if (!tickerKey.isSpecialFundOrEod()) {
            tickerKey.isForex();
        }
        // Flag arithmetic: starting from whatever the constructor set, CN exchange adds 4, enabled
        // tips add 8, then 2 and 1 are always added. With both on, the flags grow by 15.
        if (tickerKey.isCNExchange()) {
            chartConfig.flags += 4;
        }
        chartConfig.flags = (chartConfig.flags += showTip ? 8 : 0);
        chartConfig.flags = (chartConfig.flags += 2);
        chartConfig.flags = ++chartConfig.flags;
        // Style comes from the shared config manager at setup time; later style changes are not
        // picked up here.
        chartConfig.setChartStyle(ChartConfigManager.getInstance().getChartStyle());
        chartConfig.clickListener = clickListener;
        chartConfig.eventListener = crossListener;
        chartConfig.gestureListener = tipsListener;
        // The device zone is used initially; `onLoadFinish` replaces it with the loaded model's
        // zone.
        chartConfig.setTimeZone(timeZone);
        MiniBaseChartLayout view4 = getView();
        if (view4 == null) return;
        view4.setChartConfig(chartConfig, 3);
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Requests full-screen mode with argument -1; does nothing when no listener is set.
     */
    public void jumpFullScreen() {
        if (this.fullScreenListener != null) {
            this.fullScreenListener.onJumpFullScreenMode(-1);
        }
    }

    /**
     * Builds a tip view for the tapped point and positions it around that point. It posts the view
     * on EventBus instead of adding it to the layout.
     */
    private void showTipView(ChartExport chart, View view, int screenX, int viewY) {
        View v = ChartTipHelper2.createTipView(chart, view.getContext());
        if (v != null) {
            com.github.mikephil.charting.utils.MPPointF point = chart.getTipsPoint();
            // Measured with unspecified constraints so the tip reports its natural size before it
            // is placed.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight = v.getMeasuredHeight();
            int measuredWidth = v.getMeasuredWidth();
            int dp75 = (int) ChartUtils.sp2px(17f);
            float i = StatusBarUtils.getStatusBarHeightPx(view.getContext());
            float dp10 = ChartUtils.dp2px(17f);
            // When the chart supplies a tip point it overrides the touch position. y is shifted by
            // the status bar height, counted twice in full screen.
            if (point != null) {
                screenX = (int) point.x;
            }
            if (point != null) {
                viewY = (int) (point.y + (isFullScreen() ? i * 2 : i));
            }
            // Centres the tip on x and clamps it; the right-edge check wins. For x=50, width 200
            // and right edge 1000, x becomes -50 and is clamped to 0.
            int tipViewX = screenX - measuredWidth / 2;
            if (screenX + measuredWidth / 2 > view.getRight()) {
                tipViewX = view.getRight() - measuredWidth;
            } else if (tipViewX < 0) {
                tipViewX = 0;
            }
            // Goes below the point when tip height plus status bar reaches y, otherwise above. For
            // height 100, bar 60 and y=120, 160 ≥ 120, so it is placed at y + both offsets.
            int tipViewY = measuredHeight + i >= viewY ? (int) (viewY + dp75 + dp10) : (int) (viewY - measuredHeight - dp10);
            // Arms the one-shot click suppression so the tap that showed the tip does not also
            // trigger full screen.
            suppressClick = true;
            ChartTipEvent tipViewBo = new ChartTipEvent(v, tipViewX, tipViewY);
            EventBus.getDefault().post(tipViewBo);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Reads the year of the first and last chart entries and picks one not yet marked. It then
     * passes the start of the following year, in milliseconds, to the trade client's
     * `selectAccount`.
     */
    private void markYearBoundary() {
        BaseChartModel chartModel = models.get(currentEodType);
        if (chartModel == null || chartModel.getChartData() == null || getView() == null) return;
        // Only entry-based view models carry the dated entries needed here.
        if (!(chartModel.getChartData() instanceof EntryChartViewModel)) {
            return;
        }
        ArrayList<Entry> result = ((EntryChartViewModel) chartModel.getChartData()).getEntries();
        if (result == null) return;
        int size = result.size();
        // Each entry's data is cast to `ChartExport` to read its date.
        Entry before = result.get(0);
        Entry last = result.get(size - 1);
        Date beginTime = ((ChartExport) before.getData()).getDate();
        Date endTime = ((ChartExport) last.getData()).getDate();
        calendar.setTime(endTime);
        int afterYear = calendar.get(Calendar.YEAR);
        calendar.setTime(beginTime);
        int beforeYear = calendar.get(Calendar.YEAR);
        // Prefers the end year and falls back to the start year once the end year is marked. If
        // entries run from year N to N+2, N+2 is chosen first and N on the next call.
        int year = afterYear;
        if (markedYears.get(afterYear)) {
            year = beforeYear;
        }
        if (!markedYears.get(year)) {
            markedYears.put(year, true);
            // Builds January 1, 00:00:00 of the year after the chosen one in the calendar's zone;
            // milliseconds are left as they were.
            calendar.set(Calendar.YEAR, year + 1);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date date = calendar.getTime();
            long timeStamp = date.getTime();
            if (tickerApiClient != null) {
                tickerApiClient.selectAccount(timeStamp);
            }
        }
    }

    /**
     * Merges incoming records into the cached list for ticker plus account. It then draws markers,
     * or falls back to the year-boundary step when there are no orders.
     */
    private void updateOrders(List<BuySellRecord> buySellRecords) {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        // Cache key is the ticker id concatenated with the trade client's current account id; a
        // cached list replaces the working list.
        BuySellRecordList historyBuySellRecord = ChartObjectCache.getInstance().get(tickerId + tickerApiClient.getAccountId());
        if (historyBuySellRecord != null) {
            orderList = historyBuySellRecord.getOrderList();
        }
        // Newest known transact time is the last list element's time; `Long.MAX_VALUE` when empty,
        // so every incoming record qualifies.
        long maxTransactTime = Long.MAX_VALUE;
        if (!CollectionUtils.isEmpty(orderList)) {
            maxTransactTime = orderList.get(orderList.size() - 1).getTransactTime();
        }
        if (!CollectionUtils.isEmpty(buySellRecords)) {
            for (BuySellRecord record : buySellRecords) {
                // Only records not already present and strictly older than that time are appended.
                // With last time 500, incoming 300 is added and 600 is skipped.
                if (!orderList.contains(record) && record.getTransactTime() < maxTransactTime) {
                    orderList.add(record);
                }
            }
            if (historyBuySellRecord == null) {
                historyBuySellRecord = new BuySellRecordList();
            }
            // Stores the last element's time as the new max; after the 300 example that becomes
            // 300. It writes the list back under the same key.
            historyBuySellRecord.setMaxTransactTime(orderList.get(orderList.size() - 1).getTransactTime());
            historyBuySellRecord.setOrderList(orderList);
            ChartObjectCache.getInstance().put(tickerId + tickerApiClient.getAccountId(), historyBuySellRecord);
        }
        Logger.info("chart_log onTickerChartBuySellRecordUpdate size:" + orderList.size());
        // An empty list triggers `markYearBoundary` to fetch more; otherwise markers are redrawn
        // and the chart is rebound.
        if (CollectionUtils.isEmpty(orderList)) {
            markYearBoundary();
        } else {
            refreshBuySellTips();
        }
    }


    /**
     * Recomputes buy and sell markers into the view's tip collections for the current type's
     * entries, then rebinds the view model.
     */
    private void refreshBuySellTips() {
        BaseChartModel chartModel = models.get(currentEodType);
        if (chartModel == null || chartModel.getChartData() == null || getView() == null) return;
        ArrayList<Entry> result = ((EntryChartViewModel) chartModel.getChartData()).getEntries();
        TradeMarkerHelper.updateMarkers(getView().getBuyTips(), getView().getSellTips(), currentEodType, result, orderList, timeZone);
        ChartViewModelV3 viewModelV3 = (ChartViewModelV3) chartModel.getChartData();
        // Applies the current full-screen mode before binding, as `onLoadFinish` does.
        if (viewModelV3 != null) {
            viewModelV3.setFullScreen(fullScreen);
            bindChartModel(viewModelV3, (MiniBaseChartLayout) getView());
        }
    }

    /**
     * Trade-client callback for Hong Kong funds. A missing batch or a non-positive max time goes
     * through `updateOrders`; otherwise the batch is merged directly into the cache.
     */
    @Override
    public void onBuySellRecordsLoaded(BuySellRecordList buySellRecordAdStock) {
        if (buySellRecordAdStock == null || buySellRecordAdStock.getMaxTransactTime() <= 0) {
            updateOrders(buySellRecordAdStock == null ? null : buySellRecordAdStock.getOrderList());
        } else {
            if (!CollectionUtils.isEmpty(buySellRecordAdStock.getOrderList())) {
                // The last record's transact time is both compared with the cached max and passed
                // to `setAccountId` below.
                long accountID = buySellRecordAdStock.getOrderList().get(buySellRecordAdStock.getOrderList().size() - 1).getTransactTime();
                BuySellRecordList cacheBuySellRecordList = ChartObjectCache.getInstance().get(tickerId + tickerApiClient.getAccountId());
                // With no cached orders the incoming batch is stored as the cache entry as is.
                if (cacheBuySellRecordList == null || CollectionUtils.isEmpty(cacheBuySellRecordList.getOrderList())) {
                    ChartObjectCache.getInstance().put(tickerId + tickerApiClient.getAccountId(), buySellRecordAdStock);
                } else if (cacheBuySellRecordList.getMaxTransactTime() <= accountID) {
                    updateOrders(buySellRecordAdStock.getOrderList());
                    return;
                } else {
                    // Otherwise the cached entry takes the incoming max and appends all incoming
                    // orders without the duplicate and time checks of `updateOrders`.
                    ChartObjectCache.getInstance().get(tickerId + tickerApiClient.getAccountId()).setMaxTransactTime(buySellRecordAdStock.getMaxTransactTime());
                    ChartObjectCache.getInstance().get(tickerId + tickerApiClient.getAccountId()).getOrderList().addAll(buySellRecordAdStock.getOrderList());
                }
                tickerApiClient.setAccountId(accountID);
            }
        }
    }

    /**
     * Handles a finished model load: records region, ignores results for a type no longer
     * selected, and shows an error or binds the chart.
     */
    @Override
    public void onLoadFinish(BaseModel model, final int errorCode, String errorMsg, boolean cache, boolean requestServer, boolean isChartType) {
        if (model instanceof BaseChartModel) {
            final MiniBaseChartLayout view4 = getView();
            if (view4 == null) return;
            BaseChartModel chartModel = (BaseChartModel) model;
            // Region is updated even for stale types, because this runs before the current-type
            // check.
            int regionId = chartModel.getRegionId();
            if (regionId != 0) {
                tickerKey.setRegionId(regionId);
            }
            if (chartModel.getEodType() != currentEodType) return;
            // Aligns the chart config's zone with the model's data zone.
            if (chartConfig != null) {
                chartConfig.setTimeZone(chartModel.timeZone);
            }

            // A non-zero error code is shown immediately and nothing is bound.
            if (errorCode != 0) {
                view4.updateChartState(errorCode, null);
            } else {
                ChartViewModelV3 viewModel = (ChartViewModelV3) chartModel.getChartData();
                if (viewModel != null) {
                    viewModel.setFullScreen(fullScreen);
                    if (!CollectionUtils.isEmpty(orderList)) {
                        ArrayList<Entry> result = ((EntryChartViewModel) chartModel.getChartData()).getEntries();
                        TradeMarkerHelper.updateMarkers(getView().getBuyTips(), getView().getSellTips(), currentEodType, result, orderList, timeZone);
                    }
                    bindChartModel(viewModel, view4);
                }
                // On success the state is updated 60 ms after binding, so the chart is shown
                // before the state changes.
                view4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view4.updateChartState(errorCode, null);
                    }
                }, 60);
            }

        }
    }

    /**
     * One model per period type, keyed by type value; filled lazily by `initChart` and
     * `setEodType`.
     */
    private SparseArray<BaseChartModel> models = new SparseArray<>();

    /**
     * Prepares the view model (real-time, non-compact, colours, style) and wraps it in a new chart
     * state that the layout displays.
     */
    private void bindChartModel(ChartViewModelV3 chartViewModel, MiniBaseChartLayout chartContainer) {
        if (chartViewModel == null || chartContainer == null) {
            return;
        }

        // Keeps real-time on if it is already set; otherwise enables it only for extended period
        // types.
        chartViewModel.setRealtime(shouldUseRealtime(chartViewModel.getChartType(), chartViewModel.isRealtime()));
        chartViewModel.setCompactMode(false);

        // Colour scheme is applied only to the V2 view model and only when the feature-settings
        // service is registered.
        if (chartViewModel instanceof ChartViewModelV2) {
            ChartViewModelV2 viewModelV2 = (ChartViewModelV2) chartViewModel;
            FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);

            if (featureSettings != null) {
                viewModelV2.setColorSetting(ChartConfigManager.getInstance().getColorScheme());
            }
        }
        // Style 15 is used for landscape and 14 otherwise.
        chartViewModel.setStyleType(chartViewModel.isLandscape() ? 15 : 14);

        ChartState chartState = new ChartState<>();

        ViewModelHolder viewModelHolder = new ViewModelHolder(currentEodType);
        // A separate view-model config class from the `chartConfig` field, carrying only the
        // presenter's time zone.
        com.talvidor.financechats.chart.viewmodel.ChartConfig chartConfig = new com.talvidor.financechats.chart.viewmodel.ChartConfig();
        chartConfig.setTimeZone(timeZone);

        chartState.setTouchIndex(chartConfig);
        chartState.setModel(viewModelHolder);
        viewModelHolder.setViewModel(chartViewModel);

        chartContainer.showChart(chartState);
    }


    /**
     * Chooses the trend model over the older model in `createModel`; set on each `loadTicker`.
     */
    private boolean useTrendModel;

    /**
     * Returns true when the second argument is true, else whether the type is an extended period.
     */
    private boolean shouldUseRealtime(int eodType, boolean isHKFund) {
        if (isHKFund) {
            return true;
        }
        return PeriodTypeUtils.isExtendedPeriod(eodType);
    }


    /**
     * The six period types that `getValidChartType` accepts.
     */
    MiniBaseChartLayout.ChartType[] timeRanges = new MiniBaseChartLayout.ChartType[]{
            MiniBaseChartLayout.ChartType.OneMonth, MiniBaseChartLayout.ChartType.ThreeMonth, MiniBaseChartLayout.ChartType.SixMonth,
            MiniBaseChartLayout.ChartType.OneYear, MiniBaseChartLayout.ChartType.FiveYear, MiniBaseChartLayout.ChartType.Max
    };

    /**
     * Returns the given type if it matches a listed range, otherwise the one-month type.
     */
    private int getValidChartType(int type) {
        for (MiniBaseChartLayout.ChartType chartType : timeRanges) {
            if (chartType.chartType == type) {
                return type;
            }
        }

        return MiniBaseChartLayout.ChartType.OneMonth.chartType;
    }
}
