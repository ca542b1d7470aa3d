/*
 * Turns candle responses for one or more tickers into a chart state and keeps it current as the
 * user pages left, new bars arrive and live prices tick in. Each delivery goes through
 * onDataLoaded, which calls buildChart. buildChart builds bar series, merges them with the series
 * held in shareDataList, aligns them, and creates a fresh ChartMergeHandler. The handler's chart
 * state is stored in lastCloseTime and pushed to the UI. A left page can be preloaded: a response
 * that arrives while awaitingLeft is set is parked in pendingData, and loadPrevious replays it
 * through refreshTask. Subclasses supply sendKLineRequest, which consumes the pendingEndTime that
 * loadChart sets.
 */
package com.talvidor.commonmodule.share.model;

import com.talvidor.commonmodule.share.processor.ShareDataBuilder;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMergeHandler;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesAligner;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesFilter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.share.helper.ShareChartHelper;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartData;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.uschart.session.TradeSessionUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * S is not used by any member here; subclasses bind it to the API interface they cast mApiService
 * to.
 */
public abstract class BaseShareUsChartModel<S> extends BaseShareChartModel {
    /**
     * Replaced on every buildChart that yields a series; null until then, so most readers check
     * for null first.
     */
    protected ChartMergeHandler chartManager;

    /**
     * cleanTime and cleanDuration are captured from single-ticker responses and keep their last
     * non-null values across later deliveries.
     */
    protected Long cleanTime;
    protected Long cleanDuration;

    /**
     * Grows by the number of candles each left page adds, so a caller can shift indexes after
     * older bars are prepended; nothing in this class resets it.
     */
    protected int accumulatedOffset = 0;
    /**
     * Holds only the first delivered ChartData list, because addChartData ignores later ones.
     */
    private final List<ChartData> chartDataList = new ArrayList<>();

    /**
     * Shared throttle clock: onDataLoaded sets it on each accepted load and updateLatestPrice sets
     * it on each accepted price, then reads it to drop prices that come too soon.
     */
    private long lastPriceUpdateTime;
    /**
     * Set by buildChart for single-ticker responses; when true, onDataLoaded reports status 6.
     */
    private boolean isDelayed;
    /**
     * Merged and aligned series before any hourly aggregation. The next response is merged into
     * it, and clearData drops it.
     */
    protected List<BarSeries> shareDataList;
    protected List<Integer> indicatorIds;
    private final String symbol;

    /**
     * realtimePriceRefresh is both passed to the parent and stored as isLocked, which later
     * controls left paging, merging and whether a full-day session may load previous data.
     */
    public BaseShareUsChartModel(List<String> tickerIds, int sliderType, int tradeSession, List<Integer> chartIds,
                                 boolean extendTrading, boolean realtimePriceRefresh, String symbol) {
        super(tickerIds, sliderType, realtimePriceRefresh);
        this.tradeSession = tradeSession;
        this.indicatorIds = chartIds;
        this.extendTrading = extendTrading;
        this.isLocked = realtimePriceRefresh;
        this.symbol = symbol;
    }

    /**
     * Epoch milliseconds. When positive, the next subclass request uses it, divided by 1000, as
     * its timestamp and then resets it to 0.
     */
    protected long pendingEndTime;
    protected boolean extendedRange;
    protected Float firstPrice;
    protected int tradeSession;
    protected boolean extendTrading;
    /**
     * Replaced by loadChart; ShareChartHelper checks it before any load.
     */
    protected int periodType = 1;

    public int getAccumulatedOffset() {
        return accumulatedOffset;
    }

    protected void addOffset(int offset) {
        accumulatedOffset = accumulatedOffset + offset;
    }

    /**
     * Calling again with the same interval does nothing. A change asks the handler to reselect and
     * stores the returned chart state in lastCloseTime.
     */
    public void setInterval(int interval) {
        if (interval != this.currentInterval) {
            this.currentInterval = interval;
            ChartMergeHandler manager = this.chartManager;
            if (manager != null) {
                this.lastCloseTime = manager.updateSelected(this.currentInterval);
            }
        }
    }

    @Override
    protected Object convertToChart(List rawData) {
        return buildChart(rawData);
    }

    public void setExtendTrading(boolean extendTrading) {
        this.extendTrading = extendTrading;
    }

    public List<ChartData> getChartDataList() {
        return this.chartDataList;
    }

    private void addChartData(List<ChartData> data) {
        if (this.chartDataList.isEmpty()) {
            this.chartDataList.addAll(data);
        }
    }

    @Override
    public synchronized void onDataLoaded(int type, String tickerId, List data) {
        // 状态码：3 无数据，0 成功，2 图表为空，6 行情延迟
        int msg = 3;
        // The viewport is reset only for the first chart; later loads keep the user's position.
        boolean showAnim = (this.lastCloseTime == null);
        if (type == 1 && data != null && !CollectionUtils.isEmpty(data)) {
            // A preloaded left page is parked rather than drawn, and no status is sent;
            // loadPrevious replays it later, and by then awaitingLeft is already false.
            if (this.awaitingLeft && this.isToLeft && !this.skipLeftPreload) {
                this.awaitingLeft = false;
                this.pendingData = data;
                return;
            }
            // Also makes updateLatestPrice drop prices for the next 200 ms.
            lastPriceUpdateTime = System.currentTimeMillis();
            // Candle count before this delivery, used to measure how many candles the delivery
            // added.
            int originalSize = (this.lastCloseTime != null)
                    ? ((ChartViewModel) ((ChartState) this.lastCloseTime).getModel()).getCandleEntry().size() : 0;

            // Timer refreshes replace the data: clearing shareDataList makes buildChart start from
            // the new response instead of merging into the old one.
            if (this.timerStarted && this.lastCloseTime != null) {
                this.clearData();
            }

            this.lastCloseTime = this.buildChart(data);

            // On non-timer loads, 350 candles before and 380 after a rightward load give 30. That
            // is under 100, so hasMore turns false and ShareUsChartModel then cancels further
            // rightward requests. A left load of 30 instead adds 30 to the offset.
            if (this.lastCloseTime != null && !this.timerStarted) {
                int data_size = ((ChartViewModel) ((ChartState) this.lastCloseTime).getModel()).getCandleEntry().size()
                        - originalSize;
                if (this.isToLeft) {
                    this.addOffset(data_size);
                } else if (data_size < 100) {
                    this.hasMore = false;
                }
            }

            // 满足条件时自动向左请求更早的数据
            if (!this.isLocked && hasVipAccess()
                    && isToLeft && pointGroupCache && PeriodTypeUtils.isIntradayPeriod(loopTask) && chartManager != null) {
                // 缓存初始价格
                cacheFirstPrice();
                // Preloading runs only after a left load, for an unlocked intraday chart with
                // pointGroupCache set, a handler and at least one selected group indicator. It
                // asks for bars ending one second before the earliest loaded bar, and the check
                // above parks the response.
                this.skipLeftPreload = false;
                long leftMostTime = getEarliestTime();
                // Long.MIN_VALUE means no earliest time could be read, so no preload is sent.
                if (leftMostTime != Long.MIN_VALUE) {
                    this.isToLeft = true;
                    awaitingLeft = true;
                    sendKLineRequest(leftMostTime / 1000 - 1, true, false);
                    setRequesting();
                }
            }


            // Status 6 wins over 2 when both apply.
            msg = 0;
            if (this.isChartEmpty()) {
                msg = 2;
            }
            if (isDelayed) {
                msg = 6;
            }
        }
        // Reached on every call except the parked case, so empty or failed deliveries still report
        // status 3.
        this.chartState.setAllLoaded(this.skipLeftPreload);
        this.chartState.setResetViewport(showAnim);
        this.headViewModelLazy = this.loadChartState(this.headViewModelLazy, msg);
        this.notifyStatus(this.headViewModelLazy);
    }

    /**
     * Hour charts read the first raw point in shareDataList, because the handler was built from
     * the hour-aggregated copy; other charts ask the handler. Missing data or any exception yields
     * Long.MIN_VALUE, which callers treat as unknown.
     */
    private long getEarliestTime() {
        long leftMostTime = Long.MIN_VALUE;
        try {
            if (isHourType(loopTask) && !CollectionUtils.isEmpty(shareDataList)
                    && !CollectionUtils.isEmpty(shareDataList.get(0).getPoints())) {
                List<ChartPoint> oldPoints = shareDataList.get(0).getPoints();
                leftMostTime = oldPoints.get(0).getDate().getTime();
            } else {
                if (chartManager != null) {
                    // 获取最左侧点的时间
                    leftMostTime = chartManager.getFirstTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leftMostTime;
    }

    /**
     * Returns 0 when the period cannot load and 1 when a full refresh was started. Otherwise it
     * re-sends the existing chart with the new session and view flags and returns
     * headViewModelLazy. pendingEndTime is stored in every case and used by the next request.
     */
    public int loadChart(int tradeSession, boolean toRight, int period, long pendingEndTime) {
        this.updateTitle = true;
        this.periodType = period;
        this.pendingEndTime = pendingEndTime;
        if (!ShareChartHelper.canLoad(this.periodType)) return 0;
        if (this.lastCloseTime != null && chartState != null) {
            this.tradeSession = tradeSession;
            // The viewport resets unless the reload moves right; the default selection applies
            // only when no interval has been chosen (-1).
            this.chartState.setResetViewport(!toRight);
            this.chartState.setDefaultSelected(this.currentInterval == -1);
            // Load-more is enabled only for locked intraday or group-301 charts.
            this.chartState.setLoadMoreEnabled(
                    (PeriodTypeUtils.isIntradayPeriod(loopTask) || PeriodTypeUtils.isGroup301(loopTask)) && isLocked);
            this.chartState.setPeriod(this.tradeSession);
            if(chartManager != null) {
                chartManager.setTimeFrame(this.tradeSession);
            }
            this.sendMessageToUI(headViewModelLazy, null, false);
            return headViewModelLazy;
        } else {
            if (ShareChartHelper.canLoad(this.periodType)) {
                this.refresh();
                return 1;
            }
        }
        return 0;
    }

    /**
     * 创建美股K线图表
     */
    protected synchronized ChartState<ChartViewModel> buildChart(List<ChartData> data) {
        // Any exception is logged and the previous chart state is returned unchanged.
        try {
            addChartData(data);
            // Metadata is read only for single-ticker responses; multi-ticker lists go straight to
            // series building.
            if (data.size() == 1) {
                if (data.get(0).cleanTime != null) {
                    this.cleanTime = data.get(0).cleanTime;
                }

                if (data.get(0).cleanDuration != null) {
                    this.cleanDuration = data.get(0).cleanDuration;
                }

                // 数据为空且delayUntil未过期时代表行情需要等待
                this.isDelayed =
                        CollectionUtils.isEmpty(data.get(0).data)
                                && data.get(0).delayUntil != null
                                && System.currentTimeMillis() <= (data.get(0).delayUntil);

                this.interval = data.get(0).interval;
                if (CollectionUtils.isEmpty(data.get(0).data)) {
                    Logger2.debug("BaseMiniUsChartModel", "图表收到网络请求返回：" + "tickerId: " + data.get(0).tickerId + "   chartType:" + this.loopTask + "   返回data为Null" + "   isRequestLeft: " + isToLeft);
                } else {
                    Logger2.debug("BaseMiniUsChartModel", "图表收到网络请求返回：" + "tickerId: " + data.get(0).tickerId + "   chartType:" + this.loopTask + "   返回数据最新的的一个点数据： " + data.get(0).data.get(0) + "  isRequestLeft:  " + isToLeft);
                }
            }

            // Building, merging and alignment all read the direction flags set by the last
            // request, so isToLeft must still describe the request this data answers.
            ShareDataBuilder builder =
                    new ShareDataBuilder(
                            this.loopTask, this.isToLeft, this.pointGroupCache, this.isLocked, extendedRange);
            List<BarSeries> newData = builder.build(data);

            // Without extended trading, out-of-session bars are removed before the merge for chart
            // types that need it.
            if (!extendTrading && needsSessionFilter(loopTask)) {
                filterSession(newData);
            }

            if (!CollectionUtils.isEmpty(shareDataList) && !CollectionUtils.isEmpty(shareDataList.get(0).getPoints())) {
                List<ChartPoint> oldPoints = shareDataList.get(0).getPoints();
                Logger2.debug("BaseMiniUsChartModel", "存在旧数据:   " + " chartType:" + this.loopTask + "   旧数据的第一个点的： " + oldPoints.get(0) + "    最后一个点：" + oldPoints.get(oldPoints.size() - 1));
            }

            // 新旧数据合并
            SeriesFilter dataMerger = new SeriesFilter(this.isLocked);
            // init hands the merger the previous series and the direction; filter returns the
            // combined result.
            dataMerger.init(shareDataList, isToLeft, loopTask);
            List<BarSeries> mergedData = dataMerger.filter(newData); // 这里的返回值记得取

            if (!CollectionUtils.isEmpty(mergedData) && !CollectionUtils.isEmpty(mergedData.get(0).getPoints())) {
                List<ChartPoint> tmpPoints = mergedData.get(0).getPoints();
                Logger2.debug("BaseMiniUsChartModel", "合并后的数据:   " + " chartType:" + this.loopTask + "   第一个点： " + tmpPoints.get(0) + "    最后一个点：" + tmpPoints.get(tmpPoints.size() - 1));
            }

            SeriesAligner tmp = new SeriesAligner(
                    loopTask,
                    pointGroupCache,
                    TradeSessionUtils.isFullDay(tradeSession) && isLocked,
                    extendTrading,
                    false,
                    false
            );
            List<BarSeries> tmpShareDataList = tmp.align(mergedData);
            // Prepended point count, computed only for left pages that loadPrevious marked
            // pending; it is passed to the touch index below.
            int leftPoints = (this.isToLeft && this.hasPending) ? this.getLeftPointCount(tmpShareDataList) : 0;
            // True when a previous series existed and this is not a left page.
            boolean showPendingTradingSectionAnim = shareDataList != null && !isToLeft;
            // Stored before hourly aggregation so later merges, getEarliestTime and
            // getLastShareData work on raw bars.
            shareDataList = tmpShareDataList;
            if (isHourType(this.loopTask)) {
                tmpShareDataList = aggregateByHour(loopTask, tmpShareDataList);
            }
            BarSeries shareDataItem = CollectionUtils.isEmpty(tmpShareDataList) ? null : tmpShareDataList.get(0);
            // An empty result keeps the previous chart, although shareDataList has already been
            // replaced.
            if (shareDataItem == null) return (ChartState) this.lastCloseTime;

            // 重新创建K线图
            chartManager =
                    new ChartMergeHandler(
                            loopTask,
                            tradeSession,
                            chartState,
                            currentInterval,
                            showPendingTradingSectionAnim,
                            indicatorIds,
                            extendTrading,
                            isLocked,
                            lastRunTime,
                            null,
                            extendedRange,
                            extendTrading
                    );
            // The handler built just above replaces any earlier one, so hasMore, getFirstTime,
            // dataSource and getLatestDate now reflect this build only.
            chartManager.setTag(symbol);
            ChartState<ChartViewModel> candleMinuteThreeViewModel = chartManager.buildChart(shareDataItem, 0);
            candleMinuteThreeViewModel.getTouchIndex().setLeftPointCount(leftPoints);
            // The scroll mode is changed only when bars were prepended on the left.
            if (leftPoints != 0) {
                candleMinuteThreeViewModel.getTouchIndex().setScrollMode(4);
            }
            return candleMinuteThreeViewModel;
        } catch (Exception ex) {
            Logger2.error("BaseMiniUsChartModel", ex.getMessage());
            return (ChartState) this.lastCloseTime;
        }
    }

    @Override
    public void loadPrevious() {
        // Returns without a request when the period cannot page back, a locked full-day session is
        // shown, or a request is in flight. Without a handler or a known earliest time, it falls
        // back to a full load().
        if (!ShareChartHelper.canLoadPrevious(periodType)) return;
        if (TradeSessionUtils.isFullDay(this.tradeSession) && this.isLocked) return;
        if (this.isRequesting()) return;
        if (chartManager == null) {
            this.load();
        } else if (chartManager.hasMore()) {
            // 获取最左侧点的时间
            long endTime = getEarliestTime();
            if (endTime == Long.MIN_VALUE) {
                this.load();
            } else {
                // hasPending makes the next buildChart count the prepended points.
                this.isToLeft = true;
                this.hasPending = true;
                if (!skipLeftPreload) {
                    this.skipLeftPreload = false;
                    // 已缓存预加载的左侧数据时直接使用
                    if (pendingData != null) {
                        // The cached page is replayed off this thread through refreshTask, which
                        // calls onDataLoaded as if it had just arrived.
                        TaskExecutor.execute(refreshTask);
                        return;
                    }
                }
                // Asks for bars ending one second before the earliest bar; an earliest point at
                // 1,700,000,000,000 ms gives timestamp 1,699,999,999.
                this.sendKLineRequest(endTime / 1000 - 1, true, false);
                setRequesting();
            }
        }
    }

    @Override
    public boolean loadLatest() {
        // Requests rightward from 300 s before the newest bar, so the last bars are fetched again
        // along with any new ones; a newest bar at 1,700,000,400 s gives timestamp 1,700,000,100.
        // Returns false when no chart exists yet.
        if (ShareChartHelper.canLoad(this.periodType)) {
            Date date = getLatestDate();
            if (date != null) {
                this.sendKLineRequest(date.getTime() / 1000 - 5 * 60, false, false);
                setRequesting();
                return true;
            }
        }
        return false;
    }

    /**
     * onDataLoaded is synchronized, so a replay cannot interleave with a network delivery.
     * pendingData is taken and cleared under the same lock before the replay.
     */
    private final AsyncJob refreshTask = new AsyncJob() {
        @Override
        public void job() {
            List data;
            synchronized (BaseShareUsChartModel.this) {
                data = pendingData;
                pendingData = null;
            }
            // If the cache was already taken, data is null and onDataLoaded only reports status 3.
            onDataLoaded(1, "", data);
        }
    };

    @Override
    public void setPaintingHandler(PaintingViewModel handler) {
        // The handler is kept only while loopTimer has entries. buildChart passes lastRunTime into
        // each new ChartMergeHandler, and an existing handler is updated here.
        if (!CollectionUtils.isEmpty(loopTimer)) {
            this.lastRunTime = handler;
            if (chartManager != null) {
                chartManager.setPaintingModel(this.lastRunTime);
            }
        }
    }

    @Override
    public ChartExport getPointAt(int index) {
        // Null until a chart has been built.
        if (chartManager == null) {
            return null;
        }
        return chartManager.getOriginDataAt(index);
    }

    @Override
    protected boolean isChartEmpty() {
        return chartManager == null || chartManager.isOriginDataEmpty();
    }

    @Override
    public void onDataLoadFinish(int type, String tickerId, Object result) {
        // The result must be a List; any other type fails the cast.
        onDataLoaded(type, tickerId, (List) result);
    }

    @Override
    protected Date getLatestDate() {
        if (chartManager != null) {
            return chartManager.getLatestDate();
        } else {
            return null;
        }
    }

    @Override
    protected void clearData() {
        // Dropping shareDataList makes the next buildChart merge against nothing.
        super.clearData();

        if (shareDataList != null) {
            shareDataList.clear();
            shareDataList = null;
        }
    }

    /**
     * Ids are stored even when no chart exists, so the next buildChart uses them. With a chart, it
     * rebuilds from the latest series, keeps the viewport and returns the state without notifying
     * the UI.
     */
    public ChartState<ChartViewModel> updateIndicators(List<Integer> newIds) {
        this.indicatorIds = newIds;
        if (!CollectionUtils.isEmpty(shareDataList) && chartManager != null) {
            BarSeries shareDataItem  = getLastShareData();
            chartManager.setSubIndicatorIds(indicatorIds);
            lastCloseTime = chartManager.buildChart(shareDataItem, 0);
            ((ChartState) lastCloseTime).getTouchIndex().setScrollOffset(0);
            ((ChartState) lastCloseTime).getTouchIndex().setKeepViewport(true);
        }
        return (ChartState) lastCloseTime;
    }

    /**
     * Unlike updateIndicators, this resets the viewport and notifies the UI itself; it does
     * nothing before the first chart.
     */
    public void refreshChartStyle() {
        if (!CollectionUtils.isEmpty(shareDataList) && chartManager != null) {
            BarSeries shareDataItem = getLastShareData();
            lastCloseTime = chartManager.buildChart(shareDataItem, 0);
            ((ChartState) lastCloseTime).getTouchIndex().setKeepViewport(false);
            ((ChartState) lastCloseTime).getTouchIndex().setScrollOffset(0);
            notifyStatus(headViewModelLazy);
        }
    }

    /**
     * Hour charts are re-aggregated from the raw list on each call, matching what buildChart hands
     * the handler.
     */
    private BarSeries getLastShareData() {
        List<BarSeries> tmpShareDataList;
        if (isHourType(loopTask)) {
            tmpShareDataList = aggregateByHour(loopTask, shareDataList);
        } else {
            tmpShareDataList = shareDataList;
        }
        return CollectionUtils.isEmpty(tmpShareDataList) ? null : tmpShareDataList.get(0);
    }

    public ChartState<ChartViewModel> getChart() {
        return (ChartState) this.lastCloseTime;
    }

    /**
     * True when at least one id other than -1 is selected in the indicator group and
     * FeatureSettings reports editable; a missing settings service gives false.
     */
    private boolean hasVipAccess() {
        FeatureSettings settings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        int vipIndicatorsSelectedCount = 0;
        for (Integer cid : ChartConfigManager.getInstance().getIndicatorIds(false, ChartConfigManager.INDICATOR_GROUP_KEY)) {
            if (cid != -1) {
                vipIndicatorsSelectedCount++;
            }
        }
        return vipIndicatorsSelectedCount > 0 && settings != null && settings.isEditable();
    }

    /**
     * Records the first origin-data price only while firstPrice is null; later calls never
     * overwrite it.
     */
    private void cacheFirstPrice() {
        if (lastCloseTime == null || ((ChartState) lastCloseTime).getModel() == null
                || ((ChartViewModel) ((ChartState) lastCloseTime).getModel()).getOriginData() == null)
            return;
        List<ChartExport> lst = ((ChartViewModel) ((ChartState) lastCloseTime).getModel()).getOriginData();
        if (!lst.isEmpty()) {
            float tmp = lst.get(0).getPrice();
            if (firstPrice == null) {
                firstPrice = tmp;
            }
        }
    }

    @Override
    public boolean updateLatestPrice(String latestPrice, Date deltaDate) {
        // Applies at most one price per 200 ms, counted from the last accepted price or data load.
        // With a load at t, a price at t+150 ms is dropped and false returned, while one at t+250
        // ms is applied. Returns true once a price is accepted, even if applying it threw.
        boolean handled = false;
        long curTime = System.currentTimeMillis();
        // 控制外部刷新价格的频率差
        if (lastPriceUpdateTime == 0 || curTime - lastPriceUpdateTime > 200) {
            lastPriceUpdateTime = curTime;
            try {
                applyLatestPrice(latestPrice, deltaDate);
            } catch (Exception err) {
                Logger2.error("BaseMiniUsChartModel", err.getMessage());
            }
            handled = true;
        }
        return handled;
    }

    private void applyLatestPrice(String latestPrice, Date deltaDate) {
        // A parsed price of 0 is ignored, as is any price before loadState is set or before both a
        // handler and a chart exist.
        float newPrice = ChartValueParser.parseFloat(latestPrice);
        // 如果上游传入0，则不处理
        if (newPrice == 0) return;
        if (!this.loadState) return;
        if (chartManager != null && lastCloseTime != null) {
            // Edits the series the handler holds, so the rebuild below draws the changed bar.
            BarSeries shareDataItem = chartManager.dataSource;
            if (shareDataItem == null) return;
            List<ChartPoint> points = shareDataItem.getPoints();
            if (CollectionUtils.isEmpty(points)) {
                return;
            }
            // 取最后一个点
            ChartPoint point = points.get(points.size() - 1);

            // An unchanged close skips the rebuild.
            if (point.getClose()  == newPrice) return;

            // 通过外部给的日期来控制是否更新最新价格
            if (deltaDate != null && point.getDate() != null) {
                // For type 311, a price is ignored when deltaDate plus (fillCount + 1) minutes
                // is still before the point's time. For example, with fillCount 4 the window is
                // 5 minutes, so a point 6 minutes after deltaDate is not updated.
                if (deltaDate.getTime()
                        + (point.getFillCount() + 1L) * 60L * 1000L
                        < point.getDate().getTime()
                        && (UsChartUtil.normalizeChartType(loopTask) == 311)) return;
            }

            // 直接修改数据
            ChartExport.ChartExportHelper helper = point.getExport();
            // Close always moves, while high and low only widen. For a bar with high 10.5, low
            // 10.0 and close 10.2, a price of 10.7 sets close and high to 10.7 and leaves low at
            // 10.0. Text fields use the series precision.
            point.setClose(newPrice);
            if (helper != null) helper.setCloseText(NumberUtils.formatWithPrecision(newPrice, shareDataItem.getPrecision()));
            if (newPrice > point.getHigh()) {
                point.setHigh(newPrice);
                if (helper != null) helper.setHighText(NumberUtils.formatWithPrecision(newPrice, shareDataItem.getPrecision()));
            }
            if (newPrice < point.getLow()) {
                point.setLow(newPrice);
                if (helper != null) helper.setLowText(NumberUtils.formatWithPrecision(newPrice, shareDataItem.getPrecision()));
            }

            // Rebuilt without keeping the viewport, then pushed to the UI.
            lastCloseTime = chartManager.buildChart(shareDataItem, 0);
            ((ChartState) lastCloseTime).getTouchIndex().setKeepViewport(false);
            notifyStatus(headViewModelLazy);
        }
    }

    /**
     * Null until a single-ticker response has carried a clean time; getCleanDuration below behaves
     * the same way.
     */
    @Override
    public Long getCleanTime() {
        return cleanTime;
    }

    @Override
    public Long getCleanDuration() {
        return cleanDuration;
    }
}
