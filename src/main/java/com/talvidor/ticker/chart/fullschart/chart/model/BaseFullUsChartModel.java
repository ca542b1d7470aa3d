/*
 * Full-screen chart model that turns k-line responses into a ChartState through a converter,
 * filter, aligner, ChartDataSet and ChartBuilder, then keeps that state current through paging,
 * live ticks and indicator changes. handleDataLoaded receives each response. It may hold the
 * response back, rebuild through buildChart, chain a further request, and finally push a UI state.
 * chartItems, chartData and chartBuilder are replaced on each full build, and the partial paths
 * (loadHistory, updateLastBar, rebuildChart) reuse them, so those paths and most setters do
 * nothing until one build has succeeded. Ticks arrive either throttled through mergePushData into
 * updateLastBar, or through onTickPrice, which edits the last bar and later posts rebuildChart.
 */
package com.talvidor.ticker.chart.fullschart.chart.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.KLineDataConverter;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesAligner;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesFilter;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart.fullschart.chart.model.builder.ChartBuilder;
import com.talvidor.ticker.chart.fullschart.chart.model.dataset.ChartDataSet;
import com.talvidor.ticker.detailsub.manager.TickerDetailSub;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 全屏美股图表 model：处理 K 线加载、实时行情更新以及多标的对比。
 */
public abstract class BaseFullUsChartModel<S> extends BaseUsChartModel<S, Object> {

    /**
     * Cleared at the start of every buildChart; set again only when pair-mode start alignment
     * leaves some series with no points.
     */
    protected volatile boolean loading;
    /**
     * Caps how often alignTimestamps re-runs itself; a non-retry call resets it to zero.
     */
    private int retryCount;

    /**
     * Series after filtering and aligning but before any resampling. The next build's SeriesFilter
     * starts from them, and loadHistory and getLastTimestamp read them.
     */
    private List<BarSeries> chartItems;

    /**
     * Null before the first successful build and after reset; hasMoreData reads null as "more
     * data".
     */
    private ChartDataSet chartData;
    private ChartBuilder chartBuilder;

    /**
     * Passed to every ChartBuilder.setup call; it may be null if setIndexMap was never called.
     */
    private ArrayMap<String, Integer> indexMap;

    /**
     * The main ticker: removeSymbol and keepOnlySelected never remove it, and findCommonStartTime
     * measures the other series against it.
     */
    private String tickerId;
    protected TimeZone timeZone;
    private int lineType;
    /**
     * Never null after the constructor, which replaces a null argument with an empty list.
     */
    private List<Integer> selectedIds;
    private List<Integer> secondaryIds;
    private int period;

    protected boolean adjusted;

    /**
     * While true, refreshData skips its poll; handleDataLoaded clears it on each of its exit
     * paths.
     */
    protected boolean pendingLoad;
    /**
     * True when a single response carries no bars and its delayUntil is still ahead; it turns the
     * loaded state into 6.
     */
    private boolean inDelayWindow;
    /**
     * Stamped both by each successful response and by each accepted push, and mergePushData drops
     * a push within 200 ms of either.
     */
    private long lastCallTime;
    /**
     * Set by reset. The next multi-series build that finds a common start time returns null, and
     * handleDataLoaded then requests again from pendingTime.
     */
    private boolean needsReload;
    /**
     * Seconds, i.e. findCommonStartTime's millisecond value divided by 1000.
     */
    private long pendingTime;

    protected boolean compact;

    /**
     * 2 whenever more than one ticker is present, otherwise 1; isPairMode tests for 2.
     */
    private int seriesCount;

    private int baseType;

    /**
     * Copied onto every ChartBuilder before setup, including those created by the partial
     * rebuilds.
     */
    protected boolean hasOverlay = false;

    /** The classic (not the US-style) chart model, as the constructor was given it. */
    protected boolean isSupported;
    /** The interval of the last single-series response. */
    protected Long interval;
    /**
     * Only the first response ever reaching handleDataLoaded is logged.
     */
    private boolean loggedStart;
    /** Set while an earlier-data request is out; its result is held back in klineDataList. */
    private boolean retryLoad;
    /**
     * Set by loadMore and cleared when handleDataLoaded chains its own earlier request; it is also
     * pushed to the view model after each response.
     */
    private boolean loadingMore;
    /** The next build keeps the scroll position after data was added in front (loadMore). */
    private boolean useHeaderFix;
    /**
     * True after a backward loadHistory request, false after a forward cache merge.
     */
    private boolean isPrepend;
    /** A partial rebuild from the bar at updateFrom (seconds) is pending; -1 when none. */
    private boolean pendingUpdate;
    private long updateFrom = -1;
    /**
     * Whether the latest tick fell into or after the last bar's period; scheduleRefresh posts only
     * while it is true.
     */
    private boolean barInWindow;
    /**
     * Set by onTickPrice after each appended tick and consumed by scheduleRefresh, so one post
     * serves many ticks.
     */
    private boolean updateScheduled;
    /** The last request's arguments: served from KLineCache if possible, and paging back (older data). */
    protected boolean isFromCache;
    protected boolean isLoadMore;
    /** The last request asked for a period (line) instead of a bar count, as a period k-line, or for seconds bars. */
    protected boolean usePeriod;
    protected boolean usePeriodKline;
    protected boolean isGroup600;

    // 重新处理暂存的 K 线数据
    private AsyncJob refreshTask = new AsyncJob() {
        @Override
        public void job() {
            // Replays a response that handleLoadResult held back in klineDataList. The field is
            // cleared first, so the same batch is not replayed twice and one held back during the
            // replay is kept.
            List<KLineData> response = klineDataList;
            klineDataList = null;
            handleDataLoaded(1, "", response);
        }
    };

    /**
     * tickerIds must not be null, since its size picks single or pair mode at once: two or more
     * ids give seriesCount 2.
     */
    public BaseFullUsChartModel(String tickerId, List<String> tickerIds, int chartType, List<Integer> secondaryIds, List<Integer> selectedIds
            , int period, int lineType, boolean isSupported, boolean compact) {
        super(tickerIds, chartType, isSupported);
        this.tickerId = tickerId;
        this.period = period;
        this.lineType = lineType;
        this.selectedIds = selectedIds;
        if (selectedIds == null) {
            this.selectedIds = new ArrayList<>();
        }
        this.secondaryIds = secondaryIds;
        this.isSupported = isSupported;
        this.compact = compact;
        this.seriesCount = (tickerIds.size() > 1) ? 2 : 1;
        // The normalized type, not the raw chartType, keys the painting config loaded in
        // applyPaintingViewModel.
        this.baseType = UsChartUtil.normalizeChartType(chartType);
    }

    /**
     * The base class's build hook and load-finish hook both route into this class's own pipeline.
     */
    @Override
    protected Object buildData(List<KLineData> data) {
        return buildChart(data);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, List<KLineData> object) {
        handleDataLoaded(code, msg, object);
    }

    @Override
    public Object getChart() {
        return getChartView();
    }

    /**
     * A null chartData counts as incomplete, so a load whose build never got that far still
     * reports state 2.
     */
    @Override
    protected boolean hasMoreData() {
        return chartData == null || chartData.isIncomplete();
    }

    /**
     * Null in pair mode, before the first build, or when the data set throws; it gives the
     * earliest bar's date, which loadHistory and the same-day check in handleDataLoaded use.
     */
    @Override
    protected Date getLastDate() {
        Date lastDate = null;
        try {
            if (!isPairMode() && chartData != null) {
                lastDate = chartData.getStartDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastDate;
    }

    public void setTimeZone(TimeZone tm) {
        this.timeZone = tm;
    }

    /**
     * Indexes past the end clamp to the last label: index 10 with four labels returns the date of
     * label 3; negative indexes and Integer.MIN_VALUE return null.
     */
    public Date getLabelDate(int index) {
        if (data == null || ((ChartState) data).getModel() == null
                || index == Integer.MIN_VALUE
                || index < 0) {
            return null;
        }
        List<TimeMarker> list = ((ClassicChartViewModel) ((ChartState) data).getModel()).getAllLabels();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(Math.min(index, list.size() - 1)).getDate();
    }

    @Override
    public ChartExport getDataItem(int index) {
        if (chartBuilder != null) {
            return chartBuilder.getMarkerInfo(index);
        }

        return null;
    }

    public void setIndexMap(ArrayMap<String, Integer> map) {
        indexMap = map;
    }

    /**
     * True only for period code 602 in single-series mode; it selects how the data set builds
     * candle and line entries.
     */
    private boolean isFiveSecond() {
        return period == 602 && 1 == seriesCount;
    }

    /**
     * True for any list of two or more ids, or for a single id other than -1: [5] is true, [-1] is
     * false, and [-1, 5] is true.
     */
    private boolean hasValidIds(List<Integer> list) {
        return list != null && !list.isEmpty() &&
                (list.size() > 1 || list.get(0) != -1);
    }


    /**
     * 多标的对比模式
     */
    protected boolean isPairMode() {
        return seriesCount == 2;
    }

    /**
     * A null config falls back to the stored or newly created painting for this ticker, normalized
     * type, period and pair mode; an existing builder gets it at once, and later builders get it
     * at construction.
     */
    @Override
    public void applyPaintingViewModel(PaintingViewModel paintConfig) {
        chartPainter = paintConfig == null
                ? UsChartUtil.loadOrCreatePainting(tickerId, baseType, period, isPairMode())
                : paintConfig;
        if (chartBuilder != null) {
            chartBuilder.setPaintConfig(chartPainter);
        }
    }

    @Override
    public void setEventData(UsChartData info) {
        super.setEventData(info);
        if (chartBuilder != null) {
            chartBuilder.setEventInfo(events);
        }
    }

    /**
     * For chart types 301 and 302 the event info is pushed into the model and the event marker is
     * applied before returning; the result may be null before the first build.
     */
    public ChartState<ClassicChartViewModel> getChartView() {
        if (data != null
                && (chartType == 301 || chartType == 302)) {
            if (((ChartState) data).getModel() != null && events != null) {
                ((ClassicChartViewModel) ((ChartState) data).getModel()).setTcEventInfo(events);
            }
            applyEventMarker(((ChartState) data).getTouchIndex());
        }
        return (ChartState) data;
    }

    /**
     * Does nothing before the first build or when the state has no touch index.
     */
    public void clearTitle() {
        if (data == null || ((ChartState) data).getTouchIndex() == null) return;
        ((ChartState) data).getTouchIndex().setTitle("");
    }

    // ==================== 核心加载流程 ====================

    @Override
    protected void handleDataLoaded(int code, String msg, List<KLineData> response) {
        // This local records whether no chart existed on entry. It shadows the field
        // this.firstLoad, which is recomputed from the response below, and only this local reaches
        // setNeedReset at the end.
        final boolean firstLoad = data == null;
        if (!loggedStart) {
            loggedStart = true;
            Logger2.d("BaseFullUsChartModel", "onDataLoadFinish:" + code + " " + msg);
        }

        // Stays 3 for an error code or an empty response; that case skips all building and only
        // reports.
        int state = 3;

        if (code == 1 && response != null && !CollectionUtils.isEmpty(response)) {
            // The field is set from isResponseOlder on the new response, the current chartItems
            // and adjusted, and buildChart reads it to choose its conversion, filtering and scroll
            // trimming.
            this.firstLoad = isResponseOlder(response, chartItems, adjusted);

            // The reply to the earlier-data request chained below is stashed unbuilt, and loadMore
            // later replays it through refreshTask. pendingLoad is cleared so polling resumes.
            if (retryLoad && this.firstLoad && !loadingMore) {
                retryLoad = false;
                klineDataList = response;
                pendingLoad = false;
                return;
            }

            // Stamping here makes mergePushData drop any push arriving within 200 ms after a
            // response.
            lastCallTime = System.currentTimeMillis();

            try {
                // Only the first element's factors are read, and a null leaves the previous
                // cumulative factors in place.
                if (((KLineData) response.get(0)).factors != null) {
                    cumulativeFactors = ((KLineData) response.get(0)).factors;
                }

                // A null return overwrites chart, and the reload request below then asks again
                // from the common start time.
                data = buildChart(response);
                // A full build clears the real-time flag; rebuildChart sets it again for
                // tick-driven rebuilds.
                if (data != null && ((ChartState) data).getTouchIndex() != null) {
                    ((ChartState) data).getTouchIndex().setRealTimeK(false);
                }
                // Once marked invalid, the data stays invalid unless the earliest bar falls on
                // today in the touch index's time zone; a null date leaves the flag unchanged.
                if (dataInvalid && data != null && ((ChartState) data).getTouchIndex() != null) {
                    Date lastDate = getLastDate();
                    if (lastDate != null) {
                        dataInvalid = !DateUtils2.isSameDay(new Date().getTime(), lastDate.getTime(),
                                ((ChartState) data).getTouchIndex().getTimeZone());
                    }
                }
            } catch (Exception e) {
                Logger2.error("BaseFullUsChartModel", e.getMessage());
            }

            // Consumes the reload flag set by reset. A nonzero pendingTime from buildChart
            // triggers one more request and ends without a UI update, while a zero value lets the
            // flow continue.
            if (needsReload && !pendingUpdate) {
                needsReload = false;
                if (pendingTime != 0) {
                    pendingLoad = false;
                    requestData(pendingTime, true, false);
                    setRequesting();
                    return;
                }
            }

            // 需要时继续请求更早的数据
            if (!isSupported && (hasValidIds(selectedIds) || isPairMode()) && this.firstLoad
                    && supportsExtended && PeriodTypeUtils.isIntradayPeriod(chartType)
                    && chartData != null && !pendingUpdate) {
                // The chained request is not a user load-more, so loadingMore is cleared. The time
                // sent is one second before the earliest bar: 1,700,000,000,000 ms becomes
                // 1,699,999,999 s. retryLoad makes the reply be stashed.
                loadingMore = false;
                long timeMs = getLastTimestamp();
                if (timeMs != Long.MIN_VALUE) {
                    this.firstLoad = true;
                    retryLoad = true;
                    requestData(timeMs / 1000 - 1, true, false);
                    setRequesting();
                }
            }
            if (data != null && ((ChartState) data).getTouchIndex() != null) {
                // A pending partial update tells the view that only bars from updateFrom on
                // changed; updateFrom returns to -1 either way.
                if (pendingUpdate) {
                    pendingUpdate = false;
                    ((ChartState) data).getTouchIndex().setTickUpdate(true);
                    ((ChartState) data).getTouchIndex().setUpdateFrom(updateFrom);
                } else {
                    ((ChartState) data).getTouchIndex().setTickUpdate(false);
                }
                updateFrom = -1;
                ((ChartState) data).getTouchIndex().setTimeValid(dataInvalid);
            }

            // 2 when more data remains and 0 otherwise, with 6 overriding both while the response
            // is inside its delay window.
            int loadedState = hasMoreData() ? 2 : 0;
            state = inDelayWindow ? 6 : loadedState;

            scheduleRefresh();
        }

        // These steps run for failed responses too, so a failure still ends the loading state; the
        // new state is merged with the previous one through selectRefreshState.
        viewModel.setLoadingMore(loadingMore);
        viewModel.setNeedReset(firstLoad);
        this.state = selectRefreshState(this.state, state);
        sendUiMessage(this.state);
        pendingLoad = false;
    }

    // ==================== 核心方法：buildChart ====================

    protected ChartState<ClassicChartViewModel> buildChart(List<KLineData> response) {
        // interval, the ticker's data type and the delay window are only read from single-series
        // responses; multi-series loads leave them as they were.
        try {
            if (!CollectionUtils.isEmpty(response) && response.size() == 1) {
                KLineData date = response.get(0);
                if (date != null) {
                    interval = date.interval;
                    if (supportsExtended) {
                        TickerDetailSub.getInstance().setDataType(date.dataType, chartType);
                    }
                    // Example: an empty bar list with delayUntil one minute after now sets the
                    // window, and a non-empty list never does.
                    inDelayWindow = CollectionUtils.isEmpty(date.data)
                            && date.delayUntil != null
                            && System.currentTimeMillis() < date.delayUntil;
                } else {
                    inDelayWindow = false;
                }
            }

            // A fresh converter is built each call from the current flags and factors; for a
            // pending partial update its anchor is moved to updateFrom.
            KLineDataConverter parser = new KLineDataConverter(chartType, firstLoad, supportsExtended,
                    isSupported, adjusted, timeZone, adjusted, cumulativeFactors);
            if (pendingUpdate) {
                parser.resetAnchor(updateFrom);
            }

            List<BarSeries> newChartItems = parser.convertAll(response);

            // The time-point alignment runs for special chart types unless compact single-series
            // mode is on.
            if ((!compact || isPairMode()) && isSpecialChart(chartType)) {
                alignTimePoints(chartType, newChartItems);
            }

            loading = false;

            // 对比模式下对齐各标的的起始时间
            if (!supportsExtended && firstLoad && isPairMode() && UsChartUtil.isCompareSupported(chartType)) {
                // Pair-mode start alignment runs only on a first load without extended support; a
                // series left empty by it sets loading.
                alignTimestamps(newChartItems, false);
                for (BarSeries item : newChartItems) {
                    if (item.getPoints().isEmpty()) {
                        loading = true;
                        break;
                    }
                }
            }

            // 数据过滤
            SeriesFilter filter = new SeriesFilter(isSupported);
            // The filter starts from the previous chartItems, which are null on the first load and
            // after reset.
            filter.init(chartItems, firstLoad, chartType);
            newChartItems = filter.filter(newChartItems);

            // 数据对齐
            SeriesAligner aligner = new SeriesAligner(chartType, supportsExtended, isSupported && ChartCalc.isLineStyle(lineType),
                    compact, isPairMode(), false);
            newChartItems = aligner.align(newChartItems);

            // 比较模式时，超长处理
            if (response.size() > 1) {
                long time = findCommonStartTime(newChartItems);
                if (needsReload && time != 0) {
                    pendingTime = time / 1000;
                    return null;
                }
            }

            // 加载更多后的偏移位置
            int positionOffset = 0;
            // After a load-more, the prepended points trimmed here give the scroll offset that
            // keeps the visible range in place; a nonzero offset switches the update mode to 4.
            if (firstLoad && useHeaderFix) {
                positionOffset = trimLeftPoints(newChartItems);
            }

            // True only when earlier series existed and this response is not a first load; it
            // tells setup the source data changed.
            boolean sourceChanged = false;
            if (chartItems != null && !firstLoad) {
                sourceChanged = true;
            }

            // The stored list is the unresampled one, so getLastTimestamp and loadHistory work on
            // raw points even for resampled types.
            chartItems = newChartItems;

            // 组合图时间对齐
            if (isResampledType(chartType)) {
                newChartItems = adjustPointsForType(chartType, newChartItems);
            }

            // Every full build replaces both the data set and the builder; the partial rebuilds
            // then reuse these instances.
            chartData = new ChartDataSet(chartType, tickerId, lineType, selectedIndex, period, supportsExtended, compact, adjusted);
            chartData.setIndicators(selectedIds, secondaryIds);

            chartData.setData(newChartItems, 0);
            chartBuilder = new ChartBuilder(chartType, period, chartPainter, events, isSupported, compact);
            chartBuilder.setHasOverlay(hasOverlay);

            chartBuilder.setup(sourceChanged, selectedIndex, lineType, selectedIds, secondaryIds, indexMap);

            chartBuilder.setCallback(viewModel);

            ChartState<ClassicChartViewModel> chartState = chartBuilder.build(chartData);
            // The offset is always written, so a normal build resets it to zero.
            chartState.getTouchIndex().setScrollOffset(positionOffset);
            if (positionOffset != 0) {
                chartState.getTouchIndex().setUpdateMode(4);
            }

            return chartState;
        } catch (Exception e) {
            Logger2.error("BaseFullUsChartModel", e.getMessage());
            return (ChartState) data;
        }
    }

    // ==================== 加载方法 ====================

    /** The base's poll timer asks for the latest bars: a rightward request, unless one is out. */
    @Override
    protected void refreshData() {
        if (!pendingLoad) {
            requestData(null, false, false);
        }
    }

    /**
     * Does nothing for supported combo types in supported mode, or when the data set reports
     * nothing more to load. Without data or without a start time it falls back to a full load.
     */
    @Override
    public void loadMore() {
        if (isSupported && PeriodTypeUtils.isSupportedCombo(chartType)) return;
        if (chartData == null) {
            load();
        } else if (chartData.canLoadMore()) {
            long last = getLastTimestamp();
            if (last == Long.MIN_VALUE) {
                load();
            } else {
                // Marks the next build as a first load with the header fix, so buildChart trims
                // the prepended points and keeps the scroll position.
                firstLoad = true;
                useHeaderFix = true;
                // On the first load-more call, a response already stashed by handleDataLoaded is
                // replayed in the background instead of being requested again; otherwise, e.g.
                // earliest bar 1,700,000,000,000 ms, the request asks from 1,699,999,999 s.
                if (!loadingMore) {
                    loadingMore = true;
                    if (klineDataList != null) {
                        TaskExecutor.execute(refreshTask);
                        return;
                    }
                }
                requestData(last / 1000 - 1, true, false);
                setRequesting();
            }
        }
    }

    /**
     * Returns true when a request was sent or a merge job queued. Going back needs getLastDate,
     * which is null in pair mode or before the first build, and in that case nothing happens and
     * false is returned.
     */
    @Override
    public boolean loadHistory(boolean goBack) {
        if (goBack) {
            Date date = getLastDate();
            if (date != null) {
                isPrepend = true;
                requestData(date.getTime() / 1000 - 1, false, false);
                setRequesting();
                return true;
            }
        } else if (hasCachedData(chartItems) && chartData != null) {
            isPrepend = false;
            useHeaderFix = false;
            TaskExecutor.execute(new AsyncJob() {
                @Override
                public void job() {
                    try {
                        Integer index = mergeCachedPoints(chartItems);
                        if (index != null) {
                            List<BarSeries> timeSeriesData;
                            if (isResampledType(chartType)) {
                                timeSeriesData = adjustPointsForType(chartType, chartItems);
                            } else {
                                timeSeriesData = chartItems;
                            }
                            chartData.setParams(lineType, selectedIndex.intValue(), period);
                            chartData.setData(timeSeriesData, 0);

                            if (chartBuilder == null) {
                                chartBuilder = new ChartBuilder(chartType, period, chartPainter, events, isSupported, compact);
                            }
                            chartBuilder.setHasOverlay(hasOverlay);
                            chartBuilder.setup(false, selectedIndex, lineType, selectedIds, secondaryIds, indexMap);

                            data = chartBuilder.build(chartData);
                            // A null build skips the scroll update, but afterJob still sends the
                            // current state.
                            if (data == null) return;
                            updateChart((ChartState) data);

                            ((ChartState) data).getTouchIndex().setScrollOffset(index.intValue());
                            ((ChartState) data).getTouchIndex().setUpdateMode(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterJob() {
                    sendUiMessage(state);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Clearing the data set makes hasMoreData true again, and needsReload lets the next
     * multi-series build re-request from the common start time.
     */
    @Override
    public void reset() {
        super.reset();
        chartData = null;
        needsReload = true;
        if (chartItems != null) {
            chartItems.clear();
            chartItems = null;
        }
    }

    // ==================== 时间对齐 ====================

    private void alignTimestamps(List<BarSeries> seriesList, boolean isRetry) {
        // Drops leading points so every non-empty series starts at the latest first timestamp: if
        // A starts at 9:30 and B at 9:31, A loses its 9:30 points. Points must be in ascending
        // time order, since trimming stops at the first point not earlier than that time.
        if (!isRetry) {
            retryCount = 0;
        }
        if (seriesList.size() > 1) {
            long firstTime = 0;
            long endTime = 0;
            for (BarSeries item : seriesList) {
                List<ChartPoint> points = item.getPoints();
                if (CollectionUtils.isEmpty(points)) continue;
                endTime = Math.max(points.get(0).getDate().getTime(), endTime);
            }
            for (BarSeries item : seriesList) {
                List<ChartPoint> points = item.getPoints();
                if (CollectionUtils.isEmpty(points)) continue;
                Iterator<ChartPoint> iterator = points.iterator();
                // next() is called inside the condition, so the point just read is removed while
                // its time is earlier than endTime, and the loop stops at the first point that is
                // not.
                while (iterator.hasNext() && iterator.next().getDate().getTime() < endTime) {
                    iterator.remove();
                }
            }

            // 单条数据比较
            for (int i = 0; i < seriesList.size(); i++) {
                List<ChartPoint> points = seriesList.get(i).getPoints();
                // An empty series ends the check at once without a retry.
                if (CollectionUtils.isEmpty(points)) return;

                long time = points.get(0).getDate().getTime();
                if (i == 0) {
                    firstTime = time;
                }

                if (firstTime != time) {
                    // A start mismatch triggers at most four re-runs; after that the series are
                    // left as they are.
                    if (retryCount < 4) {
                        retryCount++;
                        alignTimestamps(seriesList, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the main ticker's start time only when every other series reports a match against
     * it: two others each returning 1 give 2 equal to 2, so the main start is returned. A missing
     * main series or a non-comparable type gives 0.
     */
    private long findCommonStartTime(List<BarSeries> sourceList) {
        if (UsChartUtil.isCompareSupported(chartType)) {
            BarSeries firstItem = null;
            List<BarSeries> pairList = new ArrayList<>();
            for (BarSeries item : sourceList) {
                if (tickerId != null && tickerId.equals(item.getTickerId())){
                    firstItem = item;
                } else {
                    pairList.add(item);
                }
            }
            if (firstItem == null) return 0L;
            int index = 0;
            for (BarSeries item : pairList) {
                index += item.matchWith(firstItem);
            }
            if (index == pairList.size()) {
                return firstItem.getStartTime();
            }
        }

        return 0L;
    }

    // ==================== 事件处理 ====================

    public void setDisplayFlag(boolean isDisplayAllEvent) {
        // Applies the flag both to the builder, for later builds, and to the current state's touch
        // index.
        if (chartBuilder != null) {
            chartBuilder.setDisplayAllEvent(isDisplayAllEvent);
        }
        if (data != null && ((ChartState) data).getTouchIndex() != null) {
            ((ChartState) data).getTouchIndex().setDisplayAllEvent(isDisplayAllEvent);
        }
    }

    // ==================== 标的管理 ====================

    public int removeSymbol(String removeTicker, boolean isCompact, int selectedIndex) {
        // The main ticker and unknown tickers are ignored. A change of compact mode reloads from
        // the network; otherwise a remaining pair drops the series in the builder, and a single
        // remaining ticker resets the model. Returns the new series count.
        if (removeTicker != null && tickerIds.contains(removeTicker)) {
            if (!tickerId.equals(removeTicker)) {
                tickerIds.remove(removeTicker);
                seriesCount = tickerIds.size() > 1 ? 2 : 1;
                if (compact != isCompact) {
                    compact = isCompact;
                    sendNetworkRequest();
                } else {
                    if (seriesCount == 2) {
                        if (chartBuilder != null) {
                            data = chartBuilder.removeSeries(seriesCount, removeTicker, selectedIndex);
                        }
                        sendUiMessage(state);
                    } else {
                        reset();
                    }
                }
            }
        }
        return seriesCount;
    }

    /**
     * seriesCount becomes 1 even when nothing is removed; reset runs only if several tickers
     * existed. Null entries survive the loop.
     */
    public int keepOnlySelected() {
        seriesCount = 1;
        if (tickerIds != null && tickerIds.size() > 1) {
            Iterator<String> iterator = tickerIds.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (item != null && !item.equals(tickerId)) {
                    iterator.remove();
                }
            }
            reset();
        }
        return seriesCount;
    }

    /**
     * Without a builder only the field changes, and the next full build picks it up.
     */
    public void setPeriod(int newPeriod) {
        if (newPeriod == period) return;
        period = newPeriod;
        if (chartBuilder != null) {
            data = chartBuilder.setPeriod(newPeriod);
        }
    }

    /**
     * selectedIndex is compared by value through intValue, so an equal boxed value counts as
     * unchanged.
     */
    public void setSubType(int subType) {
        if (subType != selectedIndex.intValue()) {
            selectedIndex = subType;
            if (chartBuilder != null) {
                data = chartBuilder.setSubType(subType);
            }
        }
    }

    // ==================== 指标管理 ====================

    public void setIndicatorType(int newType) {
        // The field changes even without a chart. Non-line styles get candle entries and line
        // styles get line entries, both built for the five-second case when isFiveSecond holds.
        if (newType == lineType) return;
        lineType = newType;

        if (data != null && ((ChartState) data).getTouchIndex() != null
                && ((ChartState) data).getModel() != null && chartData != null) {
            if (!ChartCalc.isLineStyle(newType)) {
                ((ClassicChartViewModel) ((ChartState) data).getModel()).setCandleEntry(
                        chartData.getCandleEntries(lineType, isFiveSecond()));
            } else if (ChartCalc.isLineStyle(newType)) {
                ArrayMap<Integer, List<Entry>> lineEntry =
                        chartData.getLineEntries(lineType, isFiveSecond());
                ((ClassicChartViewModel) ((ChartState) data).getModel()).setAllOtherLineEntry(lineEntry);
            }
            if (chartBuilder != null) {
                chartBuilder.updateLineType(
                        (ClassicChartViewModel) ((ChartState) data).getModel(),
                        ((ChartState) data).getTouchIndex(),
                        lineType);
            }
            ((ChartState) data).getTouchIndex().setRefreshMode(1);
            sendUiMessage(state);
        }
    }

    public void addSelected(Integer indicatorId, boolean keepOldSub, boolean skipToast) {
        // indicatorId is an Integer, so List.remove removes that value, not an index. The id
        // leaves selectedIds only when keepOldSub is true, but the builder is told to drop it in
        // either case.
        if (keepOldSub && selectedIds.contains(indicatorId)) {
            selectedIds.remove(indicatorId);
        }
        if (chartBuilder != null) {
            chartBuilder.removeIndicator(indicatorId, keepOldSub);
            sendUiMessage(state);
        }
    }

    /**
     * A new id goes to the front of selectedIds. Without a builder the current chart is returned
     * unchanged, and any exception yields null.
     */
    public ChartState<ClassicChartViewModel> addSelected(Integer indicatorId, boolean isNew) {
        try {
            if (isNew && !selectedIds.contains(indicatorId)) {
                selectedIds.add(0, indicatorId);
            }

            if (chartBuilder == null) return (ChartState) data;

            return chartBuilder.addIndicator(indicatorId, isNew);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The new id is inserted at the old id's index in selectedIds, e.g. old id at index 1 puts the
     * new id at index 1; when the old id is absent, indexOf gives -1 and the new id is appended.
     * An id failing isValidIndicator is not added to the list but is still passed to addIndicator.
     */
    public ChartState<ClassicChartViewModel> replaceIndicator(int oldId, int newId) {
        if (chartBuilder != null) {
            int idx;
            if (selectedIds != null) {
                idx = selectedIds.indexOf(oldId);
            } else {
                idx = 0;
            }
            chartBuilder.removeIndicator(oldId, false);

            if (selectedIds != null && ChartConfigManager.isValidIndicator(newId)) {
                if (!selectedIds.contains(newId)) {
                    if (idx >= 0 && idx < selectedIds.size()) {
                        selectedIds.add(idx, newId);
                    } else {
                        selectedIds.add(newId);
                    }
                }
            }
            ChartState<ClassicChartViewModel> chartState = chartBuilder.addIndicator(newId, false);
            updateChart(chartState);
            return chartState;
        }
        return (ChartState) data;
    }

    /**
     * Nothing happens without a builder or for a null state.
     */
    public void updateChart(ChartState<ClassicChartViewModel> state) {
        if (chartBuilder != null && state != null) {
            chartBuilder.applyTo(state);
        }
    }

    // ==================== 时间处理 ====================

    @Override
    public boolean mergePushData(String macId, Date date) {
        // Example: with the last stamp at t, a push at t + 150 ms returns false and is dropped,
        // while one at t + 250 ms is applied and becomes the new stamp.
        long now = System.currentTimeMillis();
        if (lastCallTime != 0 && now - lastCallTime <= 200) {
            return false;
        }
        lastCallTime = now;

        processTick(macId, date);
        return true;
    }

    /**
     * Pair mode ignores ticks, and exceptions from the update are logged rather than thrown.
     */
    public void processTick(String macId, Date date) {
        if (isPairMode()) return;
        try {
            updateLastBar(macId, date);
        } catch (Exception e) {
            Logger2.error("BaseFullUsChartModel", e.getMessage());
        }
    }

    /**
     * A price parsed as 0 is ignored, as is a price equal to the last close; no chart, invalid
     * data or an ongoing cut also skip the update.
     */
    private void updateLastBar(String newBid, Date tickTime) {
        float newBidValue = ChartValueParser.parseFloat(newBid);
        if (newBidValue == 0f) return;

        if (chartData == null || data == null || dataInvalid) return;
        if (cutDataIng) return;

        BarSeries series = chartData.mainSeries;
        if (series == null) return;

        List<ChartPoint> pointList = series.getPoints();
        if (CollectionUtils.isEmpty(pointList)) return;

        ChartPoint lastPoint = pointList.get(pointList.size() - 1);
        if (lastPoint.getClose() == newBidValue) return;

        // 行情时间早于最后一根 K 线时不更新
        if (tickTime != null
                && lastPoint.getDate() != null
                && tickTime.getTime() + (lastPoint.getIntervalMinutes() + 1) * 60 * 1000 < lastPoint.getDate().getTime()
                && UsChartUtil.normalizeChartType(chartType) == 311) {
            return;
        }

        ChartExport.ChartExportHelper extraIn = lastPoint.getExport();
        // The close always takes the new price; high and low only widen to include it, and their
        // export texts follow.
        lastPoint.setClose(newBidValue);

        if (extraIn != null) {
            extraIn.setCloseText(NumberUtils.formatPrice(newBidValue, series.getPrecision()));
        }
        if (newBidValue > lastPoint.getHigh()) {
            lastPoint.setHigh(newBidValue);
            if (extraIn != null) {
                extraIn.setHighText(NumberUtils.formatPrice(newBidValue, series.getPrecision()));
            }
        }
        if (newBidValue < lastPoint.getLow()) {
            lastPoint.setLow(newBidValue);
            if (extraIn != null) {
                extraIn.setLowText(NumberUtils.formatPrice(newBidValue, series.getPrecision()));
            }
        }

        // processTick already returned in pair mode, so the main series alone is the whole data
        // set for this rebuild.
        List<BarSeries> targetSeriesList = new ArrayList<>();
        targetSeriesList.add(series);

        chartData.setParams(lineType, selectedIndex.intValue(), period);
        chartData.setData(targetSeriesList, 0);
        if (chartBuilder == null) {
            chartBuilder = new ChartBuilder(chartType, period, chartPainter, events, isSupported, compact);
        }
        chartBuilder.setHasOverlay(hasOverlay);
        chartBuilder.setup(false, selectedIndex, lineType, selectedIds, secondaryIds, indexMap);

        data = chartBuilder.build(chartData);
        updateChart((ChartState) data);
        sendUiMessage(state);
    }

    /**
     * Resampled types read the first raw point of chartItems, because chartData holds the
     * resampled list. Long.MIN_VALUE means no time is known, and callers then fall back to a full
     * load.
     */
    private long getLastTimestamp() {
        try {
            if (isResampledType(chartType)
                    && !CollectionUtils.isEmpty(chartItems)
                    && !CollectionUtils.isEmpty(chartItems.get(0).getPoints())) {
                return ((ChartPoint) chartItems.get(0).getPoints().get(0)).getDate().getTime();
            }
            if (chartData != null) {
                return chartData.getStartTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.MIN_VALUE;
    }

    // ==================== Ticker 更新 ====================

    private AsyncJob updateTask = new AsyncJob() {
        // Posted by scheduleRefresh so that rebuildChart runs through ThreadUtils.postImmediate.
        @Override
        public void job() {
            rebuildChart();
        }
    };

    /**
     * The new bar is made from the previous bar's close and the tick price, and all four export
     * texts start as the raw price string.
     */
    private ChartPoint createBar(ChartPoint prevBar, long newTime, float bid, float volume, int digits) {
        String price = String.valueOf(bid);
        ChartExport.ChartExportHelper export = ChartExport.ChartExportHelper.create(price, price, price, price);
        ChartPoint q = new ChartPoint(new Date(newTime), prevBar.getClose(), bid, bid, bid, bid, volume, export);
        DateUtils2.format(q.getDate(), "mm:ss");
        return q;
    }

    /**
     * The date and volume are overwritten by the tick's values, not added to; high and low only
     * widen, and the export texts use the given digits.
     */
    private void updateBar(ChartPoint bar, long newTime, float bid, float volume, int digits) {
        ChartExport.ChartExportHelper export = bar.getExport();
        bar.setClose(bid);
        bar.setDate(new Date(newTime));
        bar.setVolume(volume);
        if (export != null) {
            export.setCloseText(NumberUtils.formatPrice(bid, digits));
            export.setVolume(bar.getVolume());
        }
        if (bid > bar.getHigh()) {
            bar.setHigh(bid);
            if (export != null) {
                export.setHighText(NumberUtils.formatPrice(bid, digits));
            }
        }
        if (bid < bar.getLow()) {
            bar.setLow(bid);
            if (export != null) {
                export.setLowText(NumberUtils.formatPrice(bid, digits));
            }
        }
    }

    /**
     * Posts one rebuild only when needRefresh was set by checkReload, the last tick landed in the
     * window and the type is in group 600; consuming updateScheduled stops repeated posts.
     */
    @Override
    protected void scheduleRefresh() {
        if (needRefresh && barInWindow && PeriodTypeUtils.isGroup600(chartType)) {
            if (updateScheduled) {
                updateScheduled = false;
                ThreadUtils.postImmediate(updateTask);
            }
        }
    }

    /**
     * 实时成交价推送：按周期合并到最后一根 K 线或追加新的 K 线
     */
    public void onTickPrice(long time, String price, String volume) {
        // Empty prices, and prices parsed as zero or below, are ignored. The time in milliseconds
        // is aligned to its period start in seconds before use.
        float priceValue = NumberUtils.parseFloat(price);
        if (!TextUtils.isEmpty(price) && !(priceValue <= 0.0F)) {
            long barTime = alignToPeriod(time);
            if (!checkReload()) {
                appendBar(barTime, priceValue, volume);
                updateScheduled = true;
            }
        }
    }

    /**
     * hasPendingSync is consumed once. Outdated data triggers refresh and returns true so the tick
     * is skipped; otherwise needRefresh is set, which enables scheduleRefresh.
     */
    public boolean checkReload() {
        if (hasPendingSync) {
            hasPendingSync = false;
            if (isOutdated()) {
                refresh();
                return true;
            }
            needRefresh = true;
        }
        return false;
    }

    /**
     * Bar length in milliseconds by chart type: 602 is 5 s, 603 is 15 s, 604 is 30 s, and any
     * other type 1 s.
     */
    private int getPeriodMillis() {
        switch (chartType) {
            case 602: return 5 * 1000;
            case 603: return 15 * 1000;
            case 604: return 30 * 1000;
            default: return 1 * 1000;
        }
    }

    /**
     * Type 601 only truncates to seconds. Otherwise, for type 602, 10,007,300 ms minus its
     * remainder of 2,300 gives 10,005,000 ms, which is 10,005 s.
     */
    private long alignToPeriod(long millis) {
        if (chartType == 601) {
            return millis / 1000;
        }
        return (millis - (millis % getPeriodMillis())) / 1000;
    }

    /**
     * The tick edits the main series' point list directly, and the change shows at the next
     * rebuild. updateScheduled is set only after this returns, so the scheduleRefresh call here
     * posts only for a flag left by an earlier tick.
     */
    private void appendBar(long newTime, float bid, String volume) {
        if (chartBuilder == null
                || data == null || chartData == null
                || !PeriodTypeUtils.isGroup600(chartType)) {
            return;
        }

        BarSeries timeSeriesData = chartData.mainSeries;
        if (timeSeriesData == null) return;

        List<ChartPoint> data = timeSeriesData.getPoints();
        if (CollectionUtils.isEmpty(data) || data.get(data.size() - 1) == null) return;

        long lastBarTime = alignToPeriod(data.get(data.size() - 1).getDate().getTime());
        // A tick from before the last bar's period is dropped and closes the window, so
        // scheduleRefresh stops posting.
        if (newTime < lastBarTime) {
            barInWindow = false;
            return;
        }

        barInWindow = true;
        // Example for type 602 with the last bar at 10,005 s: a tick at 10,008,000 ms aligns to
        // 10,005 and updates that bar, while one at 10,011,000 ms aligns to 10,010 and appends a
        // new bar.
        if (newTime == lastBarTime) {
            updateBar(data.get(data.size() - 1), newTime * 1000, bid, NumberUtils.parseFloat(volume), timeSeriesData.getPrecision());
        } else {
            data.add(createBar(data.get(data.size() - 1), newTime * 1000, bid, NumberUtils.parseFloat(volume), timeSeriesData.getPrecision()));
            scheduleRefresh();
        }
    }

    /**
     * Rebuilds from the main series alone with data mode 1, unlike the mode 0 of full builds. The
     * message 9 is sent even after an exception, but not after an early return.
     */
    private void rebuildChart() {
        if (chartBuilder == null || data == null || chartData == null
                || !PeriodTypeUtils.isGroup600(chartType)) {
            return;
        }

        BarSeries timeSeriesData = chartData.mainSeries;
        if (timeSeriesData == null) return;

        List<ChartPoint> data = timeSeriesData.getPoints();
        if (CollectionUtils.isEmpty(data)) return;

        try {
            List<BarSeries> newChartItems = new ArrayList<>();
            newChartItems.add(timeSeriesData);
            chartData.setParams(lineType, selectedIndex.intValue(), period);
            chartData.setData(newChartItems, 1);

            if (chartBuilder == null) {
                chartBuilder = new ChartBuilder(chartType, period, chartPainter, events, isSupported, compact);
            }
            chartBuilder.setHasOverlay(hasOverlay);
            chartBuilder.setup(false, selectedIndex, lineType, selectedIds, secondaryIds, indexMap);

            // Guards against an empty data list after setData, so build never runs on no data.
            if (chartData == null || CollectionUtils.isEmpty(chartData.dataList)) return;
            this.data = chartBuilder.build(chartData);
            if (this.data == null || ((ChartState) this.data).getTouchIndex() == null) return;

            ((ChartState) this.data).getTouchIndex().setZoomAnimated(false);
            ((ChartState) this.data).getTouchIndex().setUpdateMode(1);
            ((ChartState) this.data).getTouchIndex().setRefreshMode(0);
            ((ChartState) this.data).getTouchIndex().setChartStyle(lineType);

            // Pair mode gives the touch index period 603 and two series; otherwise it gets the
            // model's own period and one series.
            if (isPairMode()) {
                ((ChartState) this.data).getTouchIndex().setPeriod(603);
                ((ChartState) this.data).getTouchIndex().setSeriesCount(2);
            } else {
                ((ChartState) this.data).getTouchIndex().setPeriod(period);
                ((ChartState) this.data).getTouchIndex().setSeriesCount(1);
            }
            ((ClassicChartViewModel) ((ChartState) this.data).getModel()).setChangeRatio(data.size() > 1
                    && data.get(data.size() - 1).getClose() >= data.get(data.size() - 2).getClose());
            ((ChartState) this.data).getTouchIndex().setRealTimeK(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendUiMessage(9);
    }
}
