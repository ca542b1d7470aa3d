/*
 * Base chart presenter that holds one ticker's user-drawing state, its TC event data and the saved
 * indicator order. setTickerKey records the ticker and starts two loaders. The drawing manager
 * reports through drawingCallback, which installs or merges a PaintingViewModel and replays
 * pendingIndex. The TcEventDataLoader reports through tcEventCallback, which stores UsChartData,
 * trims it by beginTime and calls the subclass hooks. Event queries such as getVisibleEvents
 * filter that shared usChartData by marketState, interval, selected indicators and trading
 * horizon. For indicator order, selectIndicatorId records moveIndex for finishIndicatorMove to
 * consume, and applyIndicatorChange consumes moveTarget and cachedIndicatorId; each path resets
 * these to NONE.
 */
package com.talvidor.commonmodule.ticker.chart.common;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.TcIndicatorSettings;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.paintserver.UserDrawingDataManager;
import com.talvidor.commonmodule.ticker.chart.tcevent.TcEventDataLoader;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.financechats.common.CollectionsHelper;
import com.talvidor.financechats.common.EventRegistry;
import com.talvidor.financechats.common.IndicatorSetting;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.indicator.IndicatorManager;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.painting.PaintingTouchListener;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.MarkUp;
import com.talvidor.financechats.uschart.data.model.MarkUpPoint;
import com.talvidor.financechats.uschart.data.model.SupportResistance;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.painting.data.DrawingRecord;
import com.talvidor.financechats.uschart.painting.data.datahandler.IDrawingHandlerProxy;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.analytics.AnalyticsSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 处理画图相关的基类
 */

public abstract class BasePainterDataPresenter<V> extends BasePresenter<V> implements BaseModel.ModelListener, PaintingTouchListener, ChartMarkerProvider, IDrawingHandlerProxy {
    /**
     * NONE (-3) is the no-move-pending sentinel for moveIndex and moveTarget. LAST (-1) marks an
     * indicator that is not in the saved list, which finishIndicatorMove and applyIndicatorChange
     * treat as removal from the order.
     */
    public static int NONE = -3;//不移动
    public static int LAST = -1;

    protected PaintingViewModel paintingViewModel;//单是为了持有, 画图需要
    protected UserDrawingDataManager drawingDataManager;//用户画线数据操作入口类
    protected volatile boolean paused;
    /**
     * Looked up once when the presenter is built and may be null, so every use below checks it
     * first.
     */
    protected FeatureSettings featureSettings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    protected int chartType = 601;

    /**
     * uschart的数据都搬这里
     */
    protected UsChartData usChartData;
    /**
     * Stays -1 until set. PeriodTypeUtils reads it to choose day or week events, the
     * support/resistance period, the drawing period label and the per-interval indicator list.
     */
    protected int chartIntervalType = -1;
    /**
     * Never used directly; ChartCalc.getPeriodKey turns it into the period key passed to
     * loadOrCreatePainting and setPk.
     */
    protected int rangeType = 1;
    /**
     * Replayed through onIndexChanged once drawing data arrives in drawingCallback; -1 means
     * nothing is waiting.
     */
    protected int pendingIndex = -1;

    /**
     * Returned as the range code and checked by isPeriodSupported, where the values 501, 502 and
     * 508 stop TC events from loading.
     */
    protected int chartStyle = 501;
    protected int displayMode = 2;
    private TickerKey tickerKey;
    protected String tickerId;
    protected int chartMode;
    /**
     * Filled by loadDrawAllFlag. When true, isShowInCurrentDrawingModel accepts drawings of any
     * period.
     */
    private boolean drawAllIntervals;//画线是否适用所有周期

    /**
     * Drives event handling. Values 3 and 4 switch to beginTime day filtering. Any value above 0
     * lets the TC loader start without analytics support and bypasses the feature switches in
     * canLoadTcEvents. Only 0 applies indicator filtering and the change guide.
     */
    public int marketState = 0;//市场状态
    /**
     * Zero turns off the same-day filter in filterEventsByBeginTime.
     */
    protected long beginTime = 0;

    protected boolean enabled = true;

    protected int loadState = 0;

    protected List<Integer> eventTypeIds = new ArrayList<>();
    /**
     * 交易视界
     */
    private String tradingHorizon = "";

    /**
     * Matched by id with TextUtils.equals to set the selected flag on events.
     */
    private String selectedEventId = "";

    private int eventState;

    public void setChartMode(int chartMode) {
        this.chartMode = chartMode;
    }

    public boolean isJumpAllowed() {
        // Returns true only when settings exist and TC events are switched off. Null settings give
        // false.
        if (featureSettings != null && featureSettings.isTcEventShown() == false) {
            return true;
        }
        return false;
    }


    public boolean isCompleteStage() {
        return marketState == 3;
    }

    /**
     * 按 beginTime 过滤事件，并移除周线事件
     */
    private void filterEventsByBeginTime() {
        // Does nothing unless beginTime is set, events exist and marketState is 3 or 4. Null
        // entries are kept; week events are always dropped.
        if (beginTime == 0 || usChartData == null || !ListUtils.isNotEmpty(usChartData.getEvents()) || !(marketState == 3 || marketState == 4)) {
            return;
        }
        // Iterator.remove drops entries during the walk without a ConcurrentModificationException.
        // The list inside usChartData is changed in place, so every later reader sees the trimmed
        // list.
        Iterator<TcEvent> events = usChartData.getEvents().iterator();
        while (events.hasNext()) {
            TcEvent event = events.next();
            if (event == null) {
                continue;
            }
            if (TextUtils.equals(event.getPricePeriod(), "week")) {
                events.remove();
                continue;
            }
            // The day is compared in each event's own time zone, so two events with the same
            // instant can be kept or dropped differently if their zones differ.
            if (!DateUtils2.isSameDay(event.getBeginDate(), beginTime, TimeZone.getTimeZone(event.getTimeZone()))) {
                events.remove();
            }
        }
    }

    public UsChartData getUsChartData() {
        // Lazily takes the loader's data on the first call, only for stocks or when marketState is
        // above 0, and filters it once. Later calls return the cached object until resetTcData
        // clears it.
        if (usChartData == null && tcEventLoader != null && tickerKey != null && (tickerKey.isStock() || marketState > 0)) {
            usChartData = tcEventLoader.getData();
            filterEventsByBeginTime();
        }
        return usChartData;
    }

    public TcEvent findEventById(String id) {
        // Linear scan in which the first match wins if ids repeat. TextUtils.equals treats two
        // nulls as equal, so a null id matches an event whose id is null.
        if (usChartData != null && !ListUtils.isNullOrEmpty(usChartData.getEvents())) {
            for (TcEvent event : usChartData.getEvents()) {
                if (event != null && TextUtils.equals(event.getId(), id)) {
                    return event;
                }
            }
        }
        return null;
    }

    public SupportResistance findSupportResistance() {
        String pricePeriod = "";
        // Only day and week intervals map to a price period; any other interval returns null at
        // once. The first entry whose period matches is returned.
        if (PeriodTypeUtils.isDayPeriod(chartIntervalType)) {
            pricePeriod = "day";
        } else if (PeriodTypeUtils.isWeekPeriod(chartIntervalType)) {
            pricePeriod = "week";
        }
        if (TextUtils.isEmpty(pricePeriod)) {
            return null;
        }
        if (getUsChartData() == null || ListUtils.isEmpty(getUsChartData().getSupportandresistance())) {
            return null;
        }
        for (SupportResistance supportResistance : getUsChartData().getSupportandresistance()) {
            if (supportResistance != null && TextUtils.equals(supportResistance.getPricePeriod(), pricePeriod)) {
                return supportResistance;
            }
        }
        return null;
    }

    /**
     * 找到事件 markupgroup 中的最大 needAddCount
     *
     * @param eventId
     * @return
     */
    protected int getMaxNeedAddCount(String eventId) {
        // Takes the largest needAddCount across the target price markup and every point of every
        // event markup. Example: target 2, points 1 and 5 give 5. A missing event or markup group
        // gives 0.
        TcEvent event = findEventById(eventId);
        int maxNeedAddCount = 0;
        if (event == null || event.getMarkUpGroup() == null) {
            return maxNeedAddCount;
        }
        if (event.getMarkUpGroup().getTargetPriceMarkUp() != null) {
            maxNeedAddCount = event.getMarkUpGroup().getTargetPriceMarkUp().getNeedAddCount();
        }
        if (ListUtils.isNotEmpty(event.getMarkUpGroup().getEventMarkUp())) {
            for (MarkUp markUp : event.getMarkUpGroup().getEventMarkUp()) {
                if (markUp == null || ListUtils.isNullOrEmpty(markUp.getPoints())) {
                    continue;
                }
                for (MarkUpPoint markUpPoint : markUp.getPoints()) {
                    if (markUpPoint != null && markUpPoint.getNeedAddCount() > maxNeedAddCount) {
                        maxNeedAddCount = markUpPoint.getNeedAddCount();
                    }
                }
            }
        }
        return maxNeedAddCount;
    }

    /**
     * 根据id 重新设置一遍
     */
    protected void resetIndicatorFor(int indicatorId, String indicatorKey) {
        IndicatorSetting indicatorConfig = ChartTipHelper.getIndicatorConfig(indicatorId);
        // 60010 and 60020 are reset with the settings of 60000, the same grouping toEventGroup
        // applies.
        if (indicatorId == 60020 || indicatorId == 60010) {
            indicatorConfig = ChartTipHelper.getIndicatorConfig(60000);
        }
        IndicatorManager.resetIndicator(indicatorId, indicatorKey, indicatorConfig);
    }

    protected boolean isEventFiltered(TcEvent event) {
        return false;
    }

    public void setTradingHorizon(String tradingHorizon) {
        this.tradingHorizon = tradingHorizon;
    }

    public String getTradingHorizon() {
        return this.tradingHorizon;
    }

    public void setSelectedEventId(String tcId) {
        this.selectedEventId = tcId;
    }

    public String getSelectedEventId() {
        return this.selectedEventId;
    }

    public int getEventState() {
        return this.eventState;
    }

    public void setEventState(int state) {
        this.eventState = state;
    }

    public void setTcEventsVisible(boolean isVisible, boolean updateImmediately) {
        // getVisibleEvents returns an empty list while this is false.
        tcEventsVisible = isVisible;
    }

    protected boolean tcEventsVisible = true;

    public boolean isTcEventsVisible() {
        return this.tcEventsVisible;
    }

    private int tcEventGuideCount = 0;

    /**
     * tcEventGuideCount is restored in attachView, so the guide preference is written at most once
     * per attach, on the first non-empty tcId.
     */
    public void updateSelectedEvents(List<ChartExport> list, String tcId) {
        setSelectedEventId(tcId);
        //tc guide 展示
        if (!TextUtils.isEmpty(tcId) && tcEventGuideCount < 1) {
            tcEventGuideCount = 1;
            PreferenceExtensionsKt.put("key_show_tc_event_guide", Integer.valueOf(1));
        }
        // An empty export list returns before the TcEvent models are updated. In that case the id
        // is stored, but the event flags are not refreshed here.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (ChartExport export : list) {
            if (export == null || ListUtils.isEmpty(export.getChartItems())) {
                continue;
            }
            for (int i = export.getChartItems().size() - 1; i >= 0; i--) {
                ChartExport.ChartItem item = (ChartExport.ChartItem) export.getChartItems().get(i);
                // Only UsChartEvent items carry a selection. Each one is set true when its id
                // equals tcId and false otherwise, so at most one id is marked.
                if (item instanceof UsChartEvent) {
                    UsChartEvent event = (UsChartEvent) item;
                    event.setSelected(TextUtils.equals(event.getId(), tcId));
                }
            }
        }
        if (usChartData != null && ListUtils.isNotEmpty(usChartData.getEvents())) {
            for (TcEvent event : usChartData.getEvents()) {
                if (event != null) {
                    event.setSelected(TextUtils.equals(event.getId(), selectedEventId));
                }
            }
        }
    }

    public List<TcEvent> getVisibleEvents() {
        List<TcEvent> events = new ArrayList<>();
        // Goes through getUsChartData so the first call pulls and filters the loader's data.
        usChartData = getUsChartData();
        if (usChartData == null || ListUtils.isNullOrEmpty(usChartData.getEvents())) {
            return events;
        }
        if (!tcEventsVisible) {
            return events;
        }
        // For marketState 3, or 4 in portrait, the filtered backing list itself is returned, not a
        // copy, and selection flags are not refreshed. Callers that change it change usChartData.
        if (marketState == 3 || (marketState == 4 && !OrientationKt.isLandscape())) {
            filterEventsByBeginTime();
            return usChartData.getEvents();
        }

        List<Integer> indicatorIdList = TcIndicatorSettings.getInstance().getIndicatorIdList();
        // With marketState 0 and no selected indicators nothing is shown. This early return also
        // keeps indicatorIdList.get(0) below from running on an empty list.
        if (marketState == 0 && ListUtils.isEmpty(indicatorIdList)) {
            return events;
        }
        for (TcEvent event : usChartData.getEvents()) {
            if (event == null) {
                continue;
            }
            event.setSelected(TextUtils.equals(event.getId(), selectedEventId));
            if (marketState == 0) {
                // A list holding only 1010 lets every event through. Otherwise the event's type id
                // must be in the list and not EVENT_EMPTY.
                if (indicatorIdList.size() > 1 || indicatorIdList.get(0) != 1010) {
                    EventRegistry.EventType eventType = event.getTcEventType();
                    if (eventType == EventRegistry.EventType.EVENT_EMPTY || !indicatorIdList.contains(eventType.eventId)) {
                        continue;
                    }
                }
            }

            // A day interval keeps only "day" events and a week interval only "week" events. Other
            // intervals keep events of any period.
            if ((PeriodTypeUtils.isDayPeriod(chartIntervalType) && !TextUtils.equals(event.getPricePeriod(), "day")) ||
                    (PeriodTypeUtils.isWeekPeriod(chartIntervalType) && !TextUtils.equals(event.getPricePeriod(), "week"))) {
                continue;
            }

            if (!TextUtils.isEmpty(tradingHorizon) && !TextUtils.equals(event.getTradingHorizon(), tradingHorizon)) {
                continue;
            }

            events.add(event);
        }
        // Example: marketState 0, indicators [1000, 18000], day interval, empty horizon. A "day"
        // event of type 1000 is kept, and a "week" event of the same type is dropped.
        return events;
    }

    public boolean needsIndicatorChangeGuide(int indicatorId, String indicatorName) {
        // Runs once: after the first call with marketState 0, the preference is set to true before
        // the comparison. Later calls return false even when the first result was false.
        boolean show = PreferenceExtensionsKt.getOrDefault("key_show_tc_change", Boolean.valueOf(false)).booleanValue();
        if (marketState != 0 || show) {
            return false;
        }
        PreferenceExtensionsKt.put("key_show_tc_change", Boolean.valueOf(true));

        List<Integer> periods = IndicatorHelper.getPeriods(indicatorId);
        List defaultPeriods = IndicatorHelper.getDefaultPeriods(indicatorId);
        // 18000 is decided only by whether its first period differs from 20. For 1000 the triple
        // moving average names compare against 4, 9, 18 and other names against 21, 50, 200.
        switch (indicatorId) {
            case 1000:
                defaultPeriods = !"bulltriplemovingaverage".equals(indicatorName) && !"beartriplemovingaverage".equals(indicatorName) ?
                        CollectionsHelper.Lists.of(Integer.valueOf(21), Integer.valueOf(50), Integer.valueOf(200))
                        : CollectionsHelper.Lists.of(Integer.valueOf(4), Integer.valueOf(9), Integer.valueOf(18));
                break;
            case 18000:
                return periods != null && !periods.isEmpty() && periods.get(0) != null && periods.get(0).intValue() != 20;
            case 60000:
                defaultPeriods = Arrays.asList(new Integer[]{10, 10, 13, 13, 15, 15, 20, 20, 9});
                break;
            case 60020:
                defaultPeriods = Arrays.asList(new Integer[]{9, 18, 6, 6, 12, 24, 6, 9, 9});
                break;
        }

        // Lists of different sizes count as no change.
        if (periods == null || defaultPeriods == null || periods.size() != defaultPeriods.size()) {
            return false;
        }

        // Returns true on the first position where both values are non-null and differ. Example:
        // id 1000 named "ma" with periods [21, 50, 100] differs at 100 versus 200, so it gives
        // true.
        for (int i = 0; i < periods.size(); i++) {
            if (periods.get(i) != null && defaultPeriods.get(i) != null
                    && periods.get(i).intValue() != ((Integer) defaultPeriods.get(i)).intValue()) {
                return true;
            }
        }
        return false;
    }

    public void clearFeatureCache() {
        if (featureSettings != null) {
            featureSettings.clearCache();
        }
    }

    public void setFeatureTcEventShown(boolean featureTcEventShown) {
        if (featureSettings != null) {
            featureSettings.setTcEventShown(featureTcEventShown);
        }
    }

    public void setTickerKey(TickerKey tickerKey) {
        // The key must be non-null because its tickerId is read at once. The drawing manager
        // starts before the TC loader, and each init skips itself if its object already exists.
        this.tickerId = tickerKey.tickerId;
        this.tickerKey = tickerKey;
        initDrawingManager();
        initTcEventLoader();
    }

    /**
     * 取消相关监听
     */
    public void release() {
        // References are kept after release, so initDrawingManager and initTcEventLoader will not
        // build new ones. resetTcData clears the loader reference so it can be created again.
        if (drawingDataManager != null) {
            drawingDataManager.release();
        }
        if (tcEventLoader != null) {
            tcEventLoader.release();
        }
    }

    public void initTcEventLoader() {
        // At most one loader per presenter. It is created only for marketState above 0,
        // analytics-supported tickers or stocks, and its result arrives through tcEventCallback.
        if (destroyed || tcEventLoader != null) {
            return;
        }
        if (!(marketState > 0 || AnalyticsSupport.isAnalyticsSupported(tickerKey) || (tickerKey != null && tickerKey.isStock()))) {
            return;
        }
        Logger2.d("chart_tc", "initTCManager:asyncServerTCEventData");
        tcEventLoader = new TcEventDataLoader(tickerId);
        tcEventLoader.setListener(tcEventCallback);
        tcEventLoader.loadInBackground();
    }

    public void resetTcData() {
        // Clearing both lets the next getUsChartData or initTcEventLoader start a fresh load.
        this.usChartData = null;
        this.tcEventLoader = null;
    }

    public void initDrawingManager() {
        FeatureSettings settingService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        if (settingService == null) {
            Logger2.d("user_draw_BasePainterDataPresenter", "settingService==>" + settingService);
        } else {
            Logger2.d("user_draw_BasePainterDataPresenter", "settingService  isShowChartDrawLine==>" + settingService.isBannerShown());
        }
        // The manager needs a logged-in account and the settings flag, and it is built once. The
        // painting view model below needs neither login nor that flag.
        if (!destroyed && enabled && AccountUtils.checkLoggedIn(false) && settingService != null
                && settingService.isBannerShown() && drawingDataManager == null) {
            drawingDataManager = new UserDrawingDataManager(tickerId);
            drawingDataManager.setCallback(drawingCallback);
            drawingDataManager.loadDrawingData();
        }
        if (!destroyed && enabled && paintingViewModel == null) {
            // Built at most once here and handed to onPaintingLoaded. recreatePaintingViewModel
            // and drawingCallback replace it later.
            paintingViewModel = UsChartUtil.loadOrCreatePainting(tickerId, 0, chartType, ChartCalc.getPeriodKey(rangeType));
            onPaintingLoaded(paintingViewModel);
        }
    }

    protected void loadDrawAllFlag() {
        if (featureSettings != null) {
            // With null settings drawAllIntervals keeps its previous value.
            drawAllIntervals = featureSettings.isHapticEnabled();
        }
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // The presenter is registered with EventDispatcher under each of its three listener
        // interfaces, keyed by the view, and only when the view is an Android View.
        if (view instanceof View) {
            EventDispatcher.register((View) view, IDrawingHandlerProxy.class, this);
            EventDispatcher.register((View) view, PaintingTouchListener.class, this);
            EventDispatcher.register((View) view, ChartMarkerProvider.class, this);
        }
        tcEventGuideCount = PreferenceExtensionsKt.getOrDefault("key_show_tc_event_guide", Integer.valueOf(0)).intValue();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Same releases as release(), tied to view detachment.
        if (drawingDataManager != null) {
            drawingDataManager.release();
        }
        if (tcEventLoader != null) {
            tcEventLoader.release();
        }
    }

    @Override
    protected void onPause(LifecycleOwner lifecycleOwner) {
        super.onPause(lifecycleOwner);
        if (paintingViewModel != null) {
            // Copy mode on the painting is turned off whenever the page pauses.
            paintingViewModel.setCopy(false);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int requestCode, String requestKey, boolean succ, boolean hasMore, boolean requestSucc) {

    }

    public void onRefresh() {

    }

    protected void onChartDataLoaded(UsChartData data) {

    }

    protected void onPaintingLoaded(PaintingViewModel viewModel) {

    }

    @Override
    public Date getDateByIndex(int index) {
        return null;
    }

    protected void onChartDataUpdated(UsChartData data) {
    }

    /**
     * 重新加载画图数据
     */
    protected void recreatePaintingViewModel() {
        // Does nothing while disabled. Any exception is printed and swallowed, leaving the
        // previous model in place. A null result from loadOrCreatePainting does replace it with
        // null.
        if (enabled == false) {
            return;
        }
        try {
            initDrawingManager();//内部会判断
            PaintingViewModel viewModel = UsChartUtil.loadOrCreatePainting(tickerId, 0, chartType, ChartCalc.getPeriodKey(rangeType));
            if (viewModel != null) {
                // Keeps the page key of the model being replaced, or falls back to the class's
                // simple name.
                viewModel.setPageKey(paintingViewModel != null ? paintingViewModel.getPageKey() : this.getClass().getSimpleName());
                viewModel.fillLineShareData();
                viewModel.initHandlers();
            }
            paintingViewModel = viewModel;
            onPaintingLoaded(viewModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDrawingIfNeeded() {
        if (AccountUtils.checkLoggedIn(false) == false) {
            return;
        }
        if (enabled == false) {
            return;
        }
        Logger2.d("wb_paint_BasePainterDataPresenter", "mPaintingViewModel!=null---" + (paintingViewModel != null));

        if (paintingViewModel == null) {
            return;
        }
        FeatureSettings settingService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        // The manager is created lazily here with no callback and no load, only so the save can go
        // through.
        if (settingService != null && settingService.isBannerShown() && drawingDataManager == null) {
            drawingDataManager = new UserDrawingDataManager(tickerId);
        }
        if (drawingDataManager == null) {
            return;
        }
        V view = getView();
        if (view instanceof View) {
            UsPaintingsGroupView usPaintingsGroupView = EventDispatcher.find((View) view, UsPaintingsGroupView.class);
            // While a Fibonacci painting is highlighted, the call only leaves that setting mode,
            // and the save is skipped.
            if (usPaintingsGroupView != null && usPaintingsGroupView.getHighLightHandler() != null && usPaintingsGroupView.isFibPainting()) {
                usPaintingsGroupView.setFIBPaintingSetting(false);
                return;
            }
        }
        // Passes false, whereas onDrawingUploaded passes true for the same save.
        drawingDataManager.saveDrawingData(paintingViewModel, false);
    }

    public boolean cancelHighlightedDrawing() {
        boolean canceledDraw = false;
        V view = getView();
        if (view instanceof View) {
            UsPaintingsGroupView usPaintingsGroupView = EventDispatcher.find((View) view, UsPaintingsGroupView.class);
            // Commands are cleared whether or not a drawing was highlighted. The result is true
            // only if a highlighted drawing was finished.
            if (usPaintingsGroupView != null) {
                if (usPaintingsGroupView.getHighLightHandler() != null) {
                    usPaintingsGroupView.finishChartDrawing();
                    canceledDraw = true;
                }
                usPaintingsGroupView.clearCommands();
            }
        }
        return canceledDraw;
    }

    public void onDrawingUploaded(View view) {
        if (view == null || drawingDataManager == null) {
            return;
        }
        UsPaintingsGroupView usPaintingsGroupView = EventDispatcher.find(view, UsPaintingsGroupView.class);
        // Saves only when the painting view has flagged an upload. The flag is cleared before
        // saving, so repeated calls do not save twice.
        if (usPaintingsGroupView == null || !usPaintingsGroupView.isNeedUploadServer()) {
            return;
        }
        usPaintingsGroupView.setNeedUploadServer(false);
        drawingDataManager.saveDrawingData(paintingViewModel, true);
    }

    public DrawingRecord getDrawingRecord() {
        if (paintingViewModel == null) {
            return null;
        }
        return paintingViewModel.toShareData();
    }

    public String getPaintingName() {
        if (paintingViewModel == null) {
            return null;
        }
        return paintingViewModel.getName();
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    public PaintingViewModel getPaintingViewModel() {
        return this.paintingViewModel;
    }

    @Override
    public int getRangeCode() {
        return this.chartStyle;
    }

    public String getTickerId() {
        return this.tickerId;
    }

    @Override
    public int getPeriod() {
        return this.chartIntervalType;
    }

    //************************************TC相关*******************************/
    protected TcEventDataLoader tcEventLoader;

    protected boolean canLoadTcEvents() {
        FeatureSettings service = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        // A marketState above 0 bypasses the TC event and K info line switches. The
        // loader must already exist.
        return tickerKey != null &&
                (AnalyticsSupport.isAnalyticsSupported(tickerKey) || marketState > 0 || tickerKey.isStock()) &&
                isPeriodSupported() &&
                PeriodTypeUtils.isTcEventPeriod(chartIntervalType) &&
                tcEventLoader != null &&
                service != null && (service.isTcEventShown() || marketState > 0) &&
                (service.isKInfoLineShown() || marketState > 0);
    }

    private boolean isPeriodSupported() {
        // The default chartStyle 501 (line) is excluded, so TC events cannot load until the range changes.
        return chartStyle != 501 &&
                chartStyle != 508 &&
                chartStyle != 502;
    }

    private TcEventDataLoader.DataCallback tcEventCallback = new TcEventDataLoader.DataCallback() {
        @Override
        public void onDataLoaded(UsChartData data, boolean succ) {
            // A failed load leaves the previous usChartData untouched. On success the data is
            // trimmed before onChartDataUpdated and then onChartDataLoaded run.
            if (succ) {
                usChartData = data;
                filterEventsByBeginTime();
                onChartDataUpdated(usChartData);
                onChartDataLoaded(usChartData);
            }
        }
    };

    private UserDrawingDataManager.DrawingCallback drawingCallback = new UserDrawingDataManager.DrawingCallback() {
        @Override
        public void onDrawingDataReady(PaintingViewModel viewModel, boolean succ) {
            // A null result falls back to the locally stored or newly created painting for the
            // current period.
            if (viewModel == null) {
                Logger2.d("user_draw_BasePainterDataPresenter", "onPaintingViewModelUpdate   paintingViewModel == null");
                viewModel = UsChartUtil.loadOrCreatePainting(tickerId, 0, chartType, ChartCalc.getPeriodKey(rangeType));
            }
            if (viewModel != null) {
                // The outgoing model leaves copy mode, and its page key and content pass to the
                // new model through setPageKey and mergeFrom.
                if (paintingViewModel != null) {
                    paintingViewModel.setCopy(false);
                }
                viewModel.setPageKey(paintingViewModel != null ? paintingViewModel.getPageKey() : BasePainterDataPresenter.this.getClass().getSimpleName());
                viewModel.fillLineShareData();
                viewModel.initHandlers();
                viewModel.mergeFrom(paintingViewModel);
            }
            paintingViewModel = viewModel;
            if (paintingViewModel != null) {
                // The Y style and period key are set after the merge so they match the current
                // chart type and range.
                paintingViewModel.setYStyle(chartType);
                paintingViewModel.setPk(ChartCalc.getPeriodKey(rangeType));
            }
            onPaintingLoaded(paintingViewModel);
            // An index requested before the drawing data was ready is replayed now.
            if (pendingIndex != -1) {
                onIndexChanged(pendingIndex);
            }
        }
    };

    @Override
    public boolean isShowInCurrentDrawingModel(String periodType) {
        if (drawAllIntervals) {
            return true;
        } else {
            // Compares the drawing's period label with the short label of the current interval.
            return TextUtils.equals(getCurrentDrawingIntervalType(), periodType);
        }
    }

    /**
     * 获取画线周期类型
     */
    @Override
    public String getCurrentDrawingIntervalType() {
        return PeriodTypeUtils.getPeriodShortLabel(chartIntervalType);
    }

    protected abstract void onIndexChanged(int id);

    protected int toEventGroup(int eventType) {
        // Listed ids map to themselves, and 60010 and 60020 fold into 60000. Any other id gives 0,
        // for example 60020 gives 60000 and 5000 gives 0.
        switch (eventType) {
            case 1000:
                return 1000;
            case 3000:
                return 3000;
            case 6000:
                return 6000;
            case 9000:
                return 9000;
            case 10000:
                return 10000;
            case 18000:
                return 18000;
            case 44000:
                return 44000;
            case 48000:
                return 48000;
            case 60000:
            case 60010:
            case 60020:
                return 60000;
            case 70000:
                return 70000;
            default:
                return 0;
        }
    }


    protected boolean destroyed = false;
    /**
     * Both hold -1 when nothing is chosen. They are boxed Integers, so the code compares them
     * through intValue or list methods that use equals, not ==.
     */
    protected Integer selectedIndicatorId = -1;
    protected Integer cachedIndicatorId = -1;
    /**
     * Marks a move that started from an empty saved list, or from one holding only -1.
     */
    public int noDataSlot = -2;

    protected int moveIndex = NONE; //类似于selectedIndicatorId 但是可以-1 可以 -2 可以 大于0
    protected int moveTarget = NONE; //移动顺序的目标指标标识，-3表示取消移动状态


    protected List<Integer> shiftIndicatorId(Integer currentIndicatorId, boolean left) {
        ChartConfigManager settings = ChartConfigManager.getInstance();
        List<Integer> allIndicators = settings.getIndicatorIds(tickerKey != null && tickerKey.isCrypto(), chartIntervalType);
        // An id not in the list returns the list unchanged and nothing is saved.
        int index = allIndicators.indexOf(currentIndicatorId);
        if (index == -1) {
            return allIndicators;
        }
        // Swaps with the neighbour and wraps at both ends. Example: [A, B, C] with A moved left
        // gives target 2 and saves [C, B, A].
        int targetIndex = left ? index - 1 : index + 1;

        if (targetIndex < 0) { //从后面放到前面
            targetIndex = allIndicators.size() - 1;
        }
        if (targetIndex >= allIndicators.size()) {
            targetIndex = 0;
        }

        //交换位置 currentIndicatorId 放到target 去
        Integer start = allIndicators.get(index);
        Integer end = allIndicators.get(targetIndex);
        allIndicators.set(targetIndex, start);
        allIndicators.set(index, end);
        ChartConfigManager.getInstance().saveIndicatorIds(allIndicators);
        return allIndicators;
    }

    protected boolean selectIndicatorId(Integer id) {
        ChartConfigManager settings = ChartConfigManager.getInstance();
        List<Integer> allIndicators = settings.getIndicatorIds(tickerKey != null && tickerKey.isCrypto(), chartIntervalType);
        // An empty list, or one holding only -1, records noDataSlot and returns false. An id
        // missing from the list records LAST and also returns false.
        if (!ListUtils.isNotEmpty(allIndicators) || (allIndicators.size() == 1 && allIndicators.contains(-1))) {
            moveIndex = noDataSlot;
            selectedIndicatorId = id;
            return false;
        }
        int index = allIndicators.indexOf(id);
        if (index == -1) {
            moveIndex = LAST;
            selectedIndicatorId = id;
            return false;
        }
        // moveIndex keeps the original position before the swap to the front. Example: [A, B, C]
        // with C selected gives moveIndex 2 and saves [C, B, A].
        moveIndex = index;
        selectedIndicatorId = id;
        //交换位置 currentIndicatorId 放到首位
        Integer start = allIndicators.get(index);
        Integer end = allIndicators.get(0);
        allIndicators.set(0, start);
        allIndicators.set(index, end);
        //保存
        ChartConfigManager.getInstance().saveIndicatorIds(allIndicators);
        return true;
    }

    protected void finishIndicatorMove() {
        // The noDataSlot case saves an empty order.
        if (moveIndex == noDataSlot) {
            ChartConfigManager.getInstance().saveIndicatorIds(new ArrayList<>());
            selectedIndicatorId = -1;
            moveIndex = NONE;
            return;
        }
        if (selectedIndicatorId.intValue() == -1) {
            moveIndex = NONE;
            return;
        }
        ChartConfigManager settings = ChartConfigManager.getInstance();
        List<Integer> allIndicators = settings.getIndicatorIds(tickerKey != null && tickerKey.isCrypto(), chartIntervalType);
        if (!ListUtils.isNotEmpty(allIndicators)) {
            selectedIndicatorId = -1;
            moveIndex = NONE;
            return;
        }
        // A LAST move of an id already in the list removes it from the order.
        if (allIndicators.contains(selectedIndicatorId) && moveIndex == LAST) {
            allIndicators.remove(allIndicators.indexOf(selectedIndicatorId));
            selectedIndicatorId = -1;
            moveIndex = NONE;
            ChartConfigManager.getInstance().saveIndicatorIds(allIndicators);
            return;
        }
        // An out-of-range moveIndex is clamped to the last slot.
        if (moveIndex >= allIndicators.size() || moveIndex < 0) {
            moveIndex = allIndicators.size() - 1;
        }
        //交换
        Integer selected = allIndicators.get(moveIndex);
        allIndicators.set(moveIndex, selectedIndicatorId);
        allIndicators.set(0, selected);
        ChartConfigManager.getInstance().saveIndicatorIds(allIndicators);
        selectedIndicatorId = -1;
        moveIndex = NONE;
    }

    protected List<Integer> applyIndicatorChange(List<Integer> allIndicators) {
        // Each path resets selectedIndicatorId to -1 and moveTarget to NONE.
        if (moveTarget == NONE) { //无变化 清空历史
            selectedIndicatorId = -1;
            moveTarget = NONE;
            return allIndicators;
        }
        if (moveTarget == noDataSlot) {
            // The caller's list is changed in place and left holding only 900.
            allIndicators.clear();//清空顺序
            allIndicators.add(Integer.valueOf(900));
            selectedIndicatorId = -1;
            moveTarget = NONE;
            return allIndicators;
        }
        // A new list without the cached id is returned, and the caller's list is not changed.
        if (ListUtils.isNotEmpty(allIndicators) && allIndicators.contains(cachedIndicatorId) && moveTarget == LAST) {
            int index = allIndicators.indexOf(cachedIndicatorId);
            List<Integer> targetIndicators = new ArrayList<>();
            for (int i = 0; i < allIndicators.size(); i++) {
                if (i == index) {
                    continue;
                }
                targetIndicators.add(allIndicators.get(i));
            }
            selectedIndicatorId = -1;
            moveTarget = NONE;
            return targetIndicators;
        }
        //调整顺序
        if (moveTarget > 0 && ListUtils.isNotEmpty(allIndicators) && moveTarget < allIndicators.size() && cachedIndicatorId.intValue() != -1) {
            int displayIndex = allIndicators.indexOf(cachedIndicatorId);
            if (moveTarget < 0 || moveTarget >= allIndicators.size()) {
                selectedIndicatorId = -1;
                moveTarget = NONE;
                return allIndicators;
            }
            //交换位置 currentIndicatorId 放到target 去
            Integer start = allIndicators.get(displayIndex);
            Integer end = allIndicators.get(moveTarget);
            allIndicators.set(moveTarget, start);
            allIndicators.set(displayIndex, end);
            selectedIndicatorId = -1;
            moveTarget = NONE;
            return allIndicators;
        }
        selectedIndicatorId = -1;
        moveTarget = NONE;
        return allIndicators;
    }
}
