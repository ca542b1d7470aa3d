/*
 * Builds and updates a small US-market K-line chart for one ticker. Loaded pages go through
 * handleDataLoaded, which updates KLineCache, and then buildChartModel, which converts, filters
 * and aligns the bars into dataList. buildChartModel then creates a new ChartMergeHandler
 * (chartDataSource) that renders the ChartState kept in chartData. Later paging (loadMore,
 * loadHistory), pushed prices (mergePushData) and live ticks (appendTick) all change that
 * handler's series or its inputs and rebuild chartData, often on TaskExecutor jobs. Push and tick
 * merging do nothing until a first load has set both chartDataSource and chartData.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.base;

import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMergeHandler;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.KLineDataConverter;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesAligner;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesFilter;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The generic result type is Object because buildData and getChart return the ChartState held in
 * chartData.
 */
public abstract class BaseMiniUsChartModel<S> extends BaseUsChartModel<S, Object> {
    /**
     * Passed to each new ChartMergeHandler as its tag.
     */
    protected String chartKey;
    // 用于merge数据创建视图
    protected ChartMergeHandler chartDataSource;
    // 原始数据集合
    protected List<BarSeries> dataList;
    protected long resumeTime = 0;
    // 是否包含盘前盘后
    protected boolean extendedHours;
    /**
     * Set by switchPeriod and the constructor. It is handed to every new ChartMergeHandler, and
     * loadMore checks it to refuse history paging for supported time-sharing charts.
     */
    protected int period;
    // 指标id
    protected List<Integer> indicatorIds;
    // 是否启用指标
    private boolean indicatorsEnabled = true;

    /**
     * When true, buildChartModel skips alignTimePoints. The value is also passed to the aligner
     * and the handler.
     */
    protected boolean isSimplified;
    // 上次刷新时间
    private long lastRefreshTime = 0;
    /**
     * A one-shot request read by mainIndicatorTask: the next main-indicator rebuild resets the
     * viewport, then the flag is cleared.
     */
    private boolean showSubIndicator = false;
    protected boolean forceLoad = false;
    /**
     * Set on every accepted push and every successful load, so mergePushData drops pushes that
     * arrive within 200 ms of either.
     */
    private long lastPushTime;
    protected boolean showVolume;

    /**
     * Makes the next handleDataLoaded reset the viewport; it is cleared at the end of that call.
     */
    protected boolean forceReload;

    /**
     * Set by loadMore when a request has been pending for at least 3000 ms and a new one is sent
     * anyway.
     */
    protected boolean needsRefresh;

    /**
     * Holds the time of the last loadMore attempt; handleDataLoaded sets it to 0 so the next
     * attempt is never throttled.
     */
    protected Long lastLoadTime;

    private Calendar calendar = Calendar.getInstance();

    // 当前图表数据
    protected ChartState<ChartViewModel> chartData;
    /**
     * Painting settings passed to each new handler; applyPaintingViewModel replaces it.
     */
    protected PaintingViewModel paintingCallback;
    /**
     * Event data given to each new handler and, for chart types 301 and 302, attached to the model
     * in getChartState.
     */
    protected UsChartData chartEvents;
    /**
     * Copied from the response only when it holds exactly one KLineData.
     */
    protected Long interval;
    protected int refreshMode;
    // 是否支持加载更多 / 是否自动加载更多
    protected boolean enableLoadMore;
    protected boolean isAutoLoadMore;
    /**
     * True when the last response was judged to be a page of older bars. It steers cache merging,
     * the converter, the filter and chained auto-loading.
     */
    protected boolean isLoadMore;
    /**
     * Set only by a user-driven loadMore and cleared by loadHistory. While true along with
     * isLoadMore, buildChartModel trims left points and records how many were loaded.
     */
    protected boolean isLoadingMore;
    /**
     * Mirrored into the view model on every handleDataLoaded.
     */
    protected boolean allLoaded;
    protected boolean isSupported;
    /**
     * Cleared after each handled load. loadMore refuses to start another request while it is set,
     * unless the last attempt is at least 3000 ms old.
     */
    protected boolean isDataRequesting;
    /**
     * When set, the next load result resets the model instead of being used.
     */
    protected boolean isDestroyed;
    /**
     * Makes sure only the first load result is logged.
     */
    protected boolean loadLogged;
    protected boolean applyFactor;
    /**
     * Cleared once non-null cumulative factors are supplied through setCumulativeFactors.
     */
    protected boolean useDefaultFactors = true;
    /**
     * When set, mergeLatestPrice ignores every pushed price.
     */
    protected boolean pushDisabled;
    protected boolean periodSwitched;
    // 逐笔合并
    protected boolean tickMergeEnabled;
    protected boolean tickAligned = true;
    protected boolean hasNewTick;
    // 本次请求的参数
    protected boolean isFromCache;
    protected boolean toLeft;
    protected boolean usePeriod;
    protected boolean isPeriodLineChart;
    protected boolean isSecondKLine;
    /**
     * A one-shot flag consumed by checkPendingSwitch on the next tick.
     */
    protected boolean pendingSwitch;

    /**
     * The constructor also sets the shared ChartSettings lastUpdateTime to 0, which affects every
     * reader of that singleton.
     */
    public BaseMiniUsChartModel(List<String> tickers, int chartType, int period, List<Integer> indicatorIds, boolean isSimplified, boolean isSupportedColor, boolean isShowVolume) {
        super(tickers, chartType, isSupportedColor);
        this.period = period;
        this.indicatorIds = indicatorIds;
        this.isSimplified = isSimplified;
        this.isSupported = isSupportedColor;
        this.showVolume = isShowVolume;
        ChartSettings.getInstance().lastUpdateTime = 0L;
        resumeTime = 0;
    }

    @Override
    protected Object buildData(List<KLineData> list) {
        return buildChartModel(list);
    }

    /**
     * Counts the series in dataList, not the points inside them. It returns 0 before the first
     * build or after clearCache.
     */
    public int getDataCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    protected void onDataLoadFinish(int resultCode, String msg, List<KLineData> data) {
        handleDataLoaded(resultCode, msg, data);
    }

    @Override
    public Object getChart() {
        return getChartState();
    }


    /**
     * applyFactor is handed to the converter on the next build. The timestamp is only stored here.
     */
    public void setTimeRange(boolean applyFactor, long timeStamp) {
        this.applyFactor = applyFactor;
        this.pendingTimestamp = timeStamp;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    @Override
    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    /**
     * Does nothing when the index is unchanged. Otherwise the current handler, if any, re-renders
     * for the new selection, while the cache key in handleDataLoaded starts using the new index.
     */
    public void setChartIndex(int newIndex) {
        if (newIndex != selectedIndex) {
            selectedIndex = newIndex;
            if (chartDataSource != null) {
                chartData = chartDataSource.updateSelected(newIndex);
            }
        }
    }

    @Override
    public List<KLineData.CumulativeFactor> getCumulativeFactors() {
        return cumulativeFactors;
    }

    /**
     * A null list still replaces the current factors, but it leaves useDefaultFactors as it was.
     */
    @Override
    public void setCumulativeFactors(List<KLineData.CumulativeFactor> cumulativeFactors) {
        if (cumulativeFactors != null) {
            useDefaultFactors = false;
        }
        this.cumulativeFactors = cumulativeFactors;
    }

    /**
     * Set by buildChartModel when a single response has no rows and its delayUntil is still in the
     * future. It turns the refresh flag into 6.
     */
    private boolean delayed;


    /**
     * Passed to KLineDataConverter on the next build.
     */
    protected TimeZone timeZone;

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setIndicatorsEnabled(boolean enable) {
        indicatorsEnabled = enable;
    }

    /**
     * 1 takes the pre- and after-market bars in (the extended-hours setting is on), 0 leaves them
     * out. Read when the next data is merged.
     */
    public void setDataMode(int dataMode) {
        extendedHours = dataMode == 1;
    }

    /** The TC event selected on the chart, kept in its config. */
    public void setSelectedTcEventId(String eventId) {
        viewModel.setSelectedTcEventId(eventId);
    }

    /** A changed main indicator: the next build starts afresh. */
    public void setMainIndicatorChanged(boolean changed) {
        if (changed) {
            ChartConfigManager.getInstance().pendingReset = true;
        }
    }

    /** Second-level refresh: asks for the bars since the latest one (see tryLoadLatest). */
    public void setSecondRefresh(boolean refresh) {
        if (refresh) {
            tryLoadLatest();
        }
    }

    /** Whether the last merged tick rebuilt the chart; read once. */
    public boolean hasDataChanged() {
        boolean changed = dirty;
        dirty = false;
        return changed;
    }

    protected long pendingTimestamp;

    /**
     * Failed or empty results keep flag 3 and skip the whole data path. Even then, the view
     * model's allLoaded and viewport flags are set, a UI message is sent, and the request flags
     * are cleared at the end.
     */
    @Override
    protected synchronized void handleDataLoaded(int resultCode, String msg, List<KLineData> list) {
        if (isDestroyed) {
            reset();
            return;
        }

        // No chart yet means this is the first page. That makes the whole list go into KLineCache
        // and the viewport reset.
        boolean isFirstLoad = chartData == null;

        if (!loadLogged) {
            loadLogged = true;
            Logger2.debug("BaseMiniUsChartModel", "onDataLoadFinish:" + resultCode + " " + msg);
        }
        int flag = 3;
        if (resultCode == 1 && list != null && !CollectionUtils.isEmpty(list)) {
            // isResponseOlder compares the new list with the current dataList. A true result is
            // treated as a page of older bars from here on.
            isLoadMore = isResponseOlder(list, this.dataList, extendedHours);
            if (tickerIds != null && tickerIds.size() > 0) {
                // Cache updates: the first load stores the list, an older page not fetched by
                // auto-loading is appended, and any other later page is prepended as newer bars.
                if (isFirstLoad) {
                    KLineCache.getInstance().putKLines(tickerIds.get(0), chartType, selectedIndex, list);
                } else if (isLoadMore || isAutoLoadMore) {
                    if (isLoadMore && !isAutoLoadMore) {
                        appendData(list);
                    }
                } else {
                    prependData(list);
                }
            }
            // An auto-loaded older page is stashed in klineDataList and the method returns with no
            // rebuild or UI message. loadMore later replays the stash through pendingRedrawTask.
            if (isAutoLoadMore && isLoadMore && !allLoaded) {
                isAutoLoadMore = false;
                klineDataList = list;
                isDataRequesting = false;
                lastLoadTime = 0L;
                return;
            }

            lastPushTime = System.currentTimeMillis();
            // A chart built from cached data is dropped along with dataList. The rebuild then sees
            // dataList as null and treats this as a first build (isMultiLoad false).
            if (isFromCache && chartData != null) {
                clearCache();
            }
            try {
                // Factors from the first response replace cumulativeFactors before the converter
                // is created, so they apply to this very build.
                if (list.get(0).factors != null) {
                    this.cumulativeFactors = list.get(0).factors;
                }
                // An OutOfMemoryError here is logged and chartData keeps its previous value.
                chartData = buildChartModel(list);
                if (chartData != null) {
                    ((ChartState) chartData).getTouchIndex().setTickUpdate(false);
                }
                isDataRequesting = false;
            } catch (OutOfMemoryError ex) {
                Logger.error("BaseMiniUsChartModel", "chart_log convertData OutOfMemoryError");
            }
            // When indicators are available on a non-supported intraday K-line, an older page
            // chains another older-page request. It asks for data ending one second before the
            // earliest bar: for example, earliest 1_700_000_000_000 ms gives 1_699_999_999.
            if (!isSupported && isIndicatorAvailable() && isLoadMore && enableLoadMore && PeriodTypeUtils.isIntradayPeriod(chartType)) {
                if (chartDataSource != null && !PeriodTypeUtils.isTimeSharing(chartType)) {
                    updatePreviousClose();
                    allLoaded = false;
                    long firstTime = getEarliestTimestamp();
                    if (firstTime != Long.MIN_VALUE) {
                        isLoadMore = true;
                        isAutoLoadMore = true;
                        isDataRequesting = false;
                        lastLoadTime = 0L;
                        requestData(firstTime / 1000 - 1, true, false);
                        setRequesting();
                    }
                }
            }
            // The flag is 2 when the rebuilt handler has no source data, 0 otherwise, and 6
            // whenever a delay is in force.
            flag = isDataEmpty() ? 2 : 0;
            if (delayed) {
                flag = 6;
            }
            scheduleRefresh();
        }

        viewModel.setAllLoaded(allLoaded);
        viewModel.setResetViewport(isFirstLoad || forceReload);
        state = selectRefreshState(state, flag);
        sendUiMessage(state);

        isDataRequesting = false;
        lastLoadTime = 0L;
        forceReload = false;
    }

    /**
     * Cached rows appear newest first; the first comma field is the time. Leading new rows that
     * are later than the cached first row are counted until the first row that is not, and only
     * those are inserted at the front. For example, with cached first 100 and new rows 130, 120,
     * 100, 90, count is 2 and 130, 120 go in front. Any exception is printed and the cache is left
     * as it is.
     */
    protected void prependData(List<KLineData> dataList) {
        try {
            if (KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex) != null) {
                KLineData data1 = dataList.get(0);
                KLineData data2 = (KLineData) KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex).get(0);
                long time2 = parseTimestamp(data2.data.get(0));
                if (data1 != null && data1.data != null && data1.data.size() > 0 && parseTimestamp(data1.data.get(0)) > time2) {
                    int count = 0;
                    for (int i = 0; i < data1.data.size(); ++i) {
                        long time1 = parseTimestamp(data1.data.get(i));
                        if (time1 > time2) {
                            count += 1;
                        } else {
                            break;
                        }
                    }
                    data2.data.addAll(0, data1.data.subList(0, count));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends all new rows to the cached entry only when the first new row is older than the
     * cached last row. For example, cached last 50 and new first 40 appends the whole page. No
     * rows are checked one by one.
     */
    protected void appendData(List<KLineData> dataList) {
        try {
            if (KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex) != null) {
                KLineData data1 = dataList.get(0);
                KLineData data2 = (KLineData) KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex).get(0);
                long time2 = parseTimestamp(data2.data.get(data2.data.size() - 1));
                if (data1 != null && data1.data != null && data1.data.size() > 0 && parseTimestamp(data1.data.get(0)) < time2) {
                    data2.data.addAll(data1.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For resampled types, the earliest time is the date of the first point in the first series,
     * in milliseconds. Otherwise it comes from the handler. Long.MIN_VALUE means unknown, and
     * callers then fall back to load() or skip chaining.
     */
    private long getEarliestTimestamp() {
        try {
            if (isResampledType(chartType) && !CollectionUtils.isEmpty(dataList) && !CollectionUtils.isEmpty(dataList.get(0).getPoints())) {
                ChartPoint point = (ChartPoint) dataList.get(0).getPoints().get(0);
                return point.getDate().getTime();
            } else if (chartDataSource != null) {
                return chartDataSource.getFirstTime();
            }
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
        return Long.MIN_VALUE;
    }

    /**
     * 切换周期
     *
     * @return 切换周期之后的加载状态
     */
    public int switchPeriod(int period, boolean isCleanIndicator) {
        // Without a chart yet, a full refresh runs and 1 is returned. Otherwise the existing chart
        // is reconfigured and the current state is returned.
        periodSwitched = true;
        this.period = period;
        if (chartData == null || viewModel == null) {
            refresh();
            return 1;
        }
        // The viewport is kept when indicators are being cleaned. The scroll offset goes back to
        // 0, and the first item is selected by default only when nothing is selected (-1).
        viewModel.setResetViewport(!isCleanIndicator);
        viewModel.setScrollOffset(0);
        viewModel.setDefaultSelected(selectedIndex == -1);

        // Load-more is enabled only for intraday or group-301 types on supported charts. The
        // period is passed to the existing handler, so no new data is fetched here before runLoop.
        viewModel.setLoadMoreEnabled((PeriodTypeUtils.isIntradayPeriod(chartType) || PeriodTypeUtils.isGroup301(chartType)) && isSupported);
        viewModel.setPeriod(this.period);
        if (chartDataSource != null) {
            chartDataSource.setTimeFrame(this.period);
        }
        sendMessageToUI(state, null, false);
        runLoop();
        return state;
    }

    /**
     * 生成不同的图
     */
    protected synchronized ChartState<ChartViewModel> buildChartModel(List<KLineData> originDataList) {
        try {
            // Response metadata (clean time and duration, delay, interval) is read only when
            // exactly one KLineData came back.
            if (originDataList.size() == 1) {
                KLineData kLineData = originDataList.get(0);
                if (kLineData.cleanTime != null) {
                    cleanTime = kLineData.cleanTime;
                }
                if (kLineData.cleanDuration != null) {
                    cleanDuration = kLineData.cleanDuration;
                }
                delayed = CollectionUtils.isEmpty(kLineData.data) && kLineData.delayUntil != null &&
                        System.currentTimeMillis() <= kLineData.delayUntil;

                interval = kLineData.interval;
            }

            // extendedHours is passed in two argument positions of the converter.
            KLineDataConverter dataConverter = new KLineDataConverter(chartType,
                    isLoadMore, enableLoadMore, isSupported, extendedHours, timeZone, extendedHours, cumulativeFactors);
            dataConverter.setApplyFactor(applyFactor);
            List<BarSeries> allSeriesList = dataConverter.convertAll(originDataList);

            if (!isSimplified && isSpecialChart(chartType)) {
                alignTimePoints(chartType, allSeriesList);
            }
            SeriesFilter seriesFilter = new SeriesFilter(isSupported);
            // init must run before dataList is replaced below, because the filter compares the new
            // series against the old ones.
            seriesFilter.init(dataList, isLoadMore, chartType);
            allSeriesList = seriesFilter.filter(allSeriesList);
            SeriesAligner seriesAligner =
                    new SeriesAligner(chartType, enableLoadMore, PeriodTypeUtils.isTimeSharing(period) && isSupported, isSimplified, false, false);
            allSeriesList = seriesAligner.align(allSeriesList);

            int flag = 0;
            // Only a user-driven history page is trimmed. The returned count is stored as the
            // loaded count, and a nonzero count switches the update mode to 4.
            if (isLoadMore && isLoadingMore) {
                flag = trimLeftPoints(allSeriesList);
            }
            // Computed before the replacement: true when earlier data existed and this page is not
            // a history page.
            boolean isMultiLoad = dataList != null && !isLoadMore;
            dataList = allSeriesList;
            List<BarSeries> seriesList = allSeriesList;
            if (isResampledType(chartType)) {
                seriesList = adjustPointsForType(chartType, allSeriesList);
            }
            BarSeries pointList = CollectionUtils.isEmpty(seriesList) ? null : seriesList.get(0);
            // dataList has already been replaced at this point, so an empty build still changes
            // what later rebuilds use.
            if (pointList == null) {
                return (ChartState) chartData;
            }

            long now = System.currentTimeMillis();
            // A new handler is created on every build. Settings pushed into the old handler
            // (painting, indicator ids, period) reach this one only through the fields passed
            // here.
            chartDataSource = new ChartMergeHandler(chartType, period, viewModel, selectedIndex,
                    isMultiLoad, indicatorIds, isSimplified, isSupported, paintingCallback, chartEvents, extendedHours, showVolume);
            chartDataSource.setTag(chartKey);
            // Math.abs also re-enables debug when the clock moves backwards by more than a minute.
            if (Math.abs(now - lastRefreshTime) > 60000) {
                lastRefreshTime = now;
                chartDataSource.setDebugEnabled(true);
            }
            pointList.setIndicatorsEnabled(indicatorsEnabled);
            ChartState<ChartViewModel> chart = chartDataSource.buildChart(pointList, 0);
            chart.getTouchIndex().setLoadedCount(flag);
            if (flag != 0) {
                chart.getTouchIndex().setUpdateMode(4);
            }
            return chart;
        } catch (Exception e) {
            BaseApplication.instance.handleException(e);
        }
        return (ChartState) chartData;
    }

    @Override
    public void loadMore() {
        if (PeriodTypeUtils.isTimeSharing(period) && isSupported) {
            return;
        }
        long now = System.currentTimeMillis();
        if (isRequesting() || isDataRequesting) {
            if (Math.abs(now - lastLoadTime) >= 3000) {
                needsRefresh = true;
            } else {
                Log.i("BaseMiniUsChartModel", "onLoadMore: isRequesting:" + isRequesting() + "; isDataRequesting:" + isDataRequesting);
                return;
            }
        }
        lastLoadTime = now;
        // With no handler yet, a full load replaces paging. So does an unknown earliest time.
        if (chartDataSource == null) {
            load();
        } else if (chartDataSource.hasMore()) {
            long firstTime = getEarliestTimestamp();
            if (firstTime == Long.MIN_VALUE) {
                load();
            } else {
                isLoadMore = true;
                isLoadingMore = true;
                if (!allLoaded) {
                    allLoaded = false;
                    // A page stashed by auto-loading is replayed in the background instead of
                    // hitting the network.
                    if (klineDataList != null) {
                        // 直接使用已保存的数据
                        TaskExecutor.execute(pendingRedrawTask);
                        return;
                    }
                }
                // Requests bars ending one second before the earliest loaded bar; the milliseconds
                // are divided by 1000 first.
                requestData(firstTime / 1000 - 1, true, false);
                setRequesting();
            }
        }
    }

    @Override
    public boolean loadHistory(boolean showLoading) {
        if (hasCachedData(dataList) && chartDataSource != null) {
            isLoadingMore = false;
            TaskExecutor.execute(new AsyncJob() {
                @Override
                public void job() {
                    // A null result means nothing was merged and the chart is kept. Otherwise the
                    // count becomes the loaded count, with the viewport kept and update mode 2.
                    Integer extended = mergeCachedPoints(dataList);
                    if (extended != null) {
                        List<BarSeries> seriesList = dataList;
                        if (isResampledType(chartType)) {
                            seriesList = adjustPointsForType(chartType, dataList);
                        }
                        BarSeries pointList = CollectionUtils.isEmpty(seriesList) ? null : seriesList.get(0);
                        if (pointList != null && chartDataSource != null) {
                            ChartState chart = chartDataSource.buildChart(pointList, 0);
                            chartData = chart;
                            if (chartData == null) {
                                return;
                            }
                            ((ChartState) chartData).getTouchIndex().setLoadedCount(extended.intValue());
                            ((ChartState) chartData).getTouchIndex().setResetViewport(false);
                            ((ChartState) chartData).getTouchIndex().setUpdateMode(2);
                        }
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

    @Override
    public void applyPaintingViewModel(PaintingViewModel paintingConfig) {
        if (CollectionUtils.isEmpty(tickerIds)) {
            return;
        }
        paintingCallback = paintingConfig == null ?
                UsChartUtil.loadOrCreatePainting(tickerIds.get(0), UsChartUtil.normalizeChartType(chartType),
                        601, false) :
                paintingConfig;
        if (chartDataSource != null) {
            chartDataSource.setPaintingModel(paintingCallback);
        }
    }

    @Override
    public void setEventData(UsChartData data) {
        // After the super call, the chartEvents field is forwarded to the current handler. Later
        // handlers receive it through their constructor.
        super.setEventData(data);
        if (chartDataSource != null) {
            chartDataSource.setTcEventInfo2(chartEvents);
        }
    }

    public void setShowSubIndicator(boolean showSubIndicator) {
        this.showSubIndicator = showSubIndicator;
    }

    @Override
    public ChartExport getDataItem(int add) {
        if (chartDataSource == null) {
            return null;
        }
        return chartDataSource.getOriginDataAt(add);
    }

    /**
     * Only the first ticker is compared.
     */
    public boolean isSymbol(String symbol) {
        if (CollectionUtils.isEmpty(tickerIds)) {
            return false;
        }
        return TextUtils.equals(tickerIds.get(0), symbol);
    }

    @Override
    protected boolean hasMoreData() {
        return chartDataSource != null && chartDataSource.hasMore();
    }

    @Override
    protected boolean isDataEmpty() {
        // Also true before any handler exists, which makes handleDataLoaded report flag 2.
        return chartDataSource == null || chartDataSource.isOriginDataEmpty();
    }

    @Override
    protected Date getLastDate() {
        if (chartDataSource != null) {
            return chartDataSource.getLatestDate();
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        if (ListUtils.isNotEmpty(tickerIds)) {
            KLineCache.getInstance().removeKLines(tickerIds.get(0), chartType, selectedIndex);
        }
        if (klineDataList != null) {
            klineDataList.clear();
        }
        if (tickerIds != null) {
            tickerIds.clear();
        }
    }

    @Override
    protected void clearCache() {
        super.clearCache();
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    public List<Integer> getIndicatorIds() {
        return indicatorIds;
    }

    /**
     * The ids go to the current handler right away. A background rebuild runs only when data, a
     * handler and a chart with both touch index and model exist.
     */
    public void setIndicatorIds(List<Integer> indicatorIds) {
        this.indicatorIds = indicatorIds;
        if (chartDataSource != null) {
            chartDataSource.setSubIndicatorIds(indicatorIds);
        }
        if (!CollectionUtils.isEmpty(dataList) && chartDataSource != null) {
            if (chartData != null && ((ChartState) chartData).getTouchIndex() != null && ((ChartState) chartData).getModel() != null
            ) {
                TaskExecutor.execute(subIndicatorTask);
            }
        }
    }


    /**
     * The rebuild happens on a TaskExecutor job and does nothing until dataList and a handler
     * exist.
     */
    public void refreshChart() {
        TaskExecutor.execute(mainIndicatorTask);
    }

    /**
     * Picks the same series as buildChartModel: adjusted points for resampled types, then the
     * first series, or null when there is none.
     */
    private BarSeries getCurrentSeries() {
        List<BarSeries> barSeriesList = dataList;
        if (isResampledType(chartType)) {
            barSeriesList = adjustPointsForType(chartType, dataList);
        }
        return CollectionUtils.isEmpty(barSeriesList) ? null : barSeriesList.get(0);
    }

    public ChartState<ChartViewModel> getChartState() {
        // Only chart types 301 and 302 get event info and the event marker attached before the
        // chart is returned.
        if (chartData != null && (chartType == 301 || chartType == 302)) {
            if (((ChartState) chartData).getModel() != null) {
                if (chartEvents != null) {
                    ((ChartViewModel) ((ChartState) chartData).getModel()).setTcEventInfo(chartEvents);
                }
            }
            applyEventMarker(((ChartState) chartData).getTouchIndex());
        }
        return (ChartState) chartData;
    }


    /**
     * Available means: indicators are enabled, at least one main indicator id is not -1, and a
     * FeatureSettings service is registered and editable. For example, ids [-1, 5] give a count of
     * 1.
     */
    private boolean isIndicatorAvailable() {
        if (!indicatorsEnabled) {
            return false;
        }
        FeatureSettings settings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
        int count = 0;
        for (Integer indicatorId : ChartConfigManager.getInstance().getMainIndicators(false, chartType)) {
            if (indicatorId != -1) {
                count += 1;
            }
        }
        return count > 0 && settings != null && settings.isEditable();
    }

    protected Float previousClose;

    public Float getPreviousClose() {
        return previousClose;
    }

    /**
     * Takes preClose from the first source export. The first value found is kept and never
     * replaced.
     */
    private void updatePreviousClose() {
        if (chartData != null && ((ChartState) chartData).getModel() != null
                && ((ChartViewModel) ((ChartState) chartData).getModel()).getOriginData() != null) {
            List<ChartExport> exports = ((ChartViewModel) ((ChartState) chartData).getModel()).getOriginData();
            if (!exports.isEmpty()) {
                float data = exports.get(0).getPreClose();
                if (previousClose == null) {
                    previousClose = data;
                }
            }
        }
    }

    /**
     * Drops the stashed page, then replays it as a successful load, so it is used only once and a
     * page stashed during the replay is kept.
     */
    private AsyncJob pendingRedrawTask = new AsyncJob() {
        @Override
        public void job() {
            List<KLineData> list = klineDataList;
            klineDataList = null;
            handleDataLoaded(1, "", list);
        }
    };

    /**
     * Rebuilds in mode 2 with the current indicator ids. Main indicator types become an empty list
     * when indicators are disabled; the scroll and viewport are then reset and state 0 is sent.
     */
    private AsyncJob subIndicatorTask = new AsyncJob() {
        @Override
        public void job() {
            if (!CollectionUtils.isEmpty(dataList) && chartDataSource != null) {
                if (chartData != null) {
                    if (((ChartState) chartData).getTouchIndex() != null && ((ChartState) chartData).getModel() != null
                    ) {
                        try {
                            BarSeries currentSeries = getCurrentSeries();
                            chartDataSource.setSubIndicatorIds(indicatorIds);
                            chartData = chartDataSource.buildChart(currentSeries, 2);
                            ((ChartViewModel) ((ChartState) chartData).getModel()).setMainIndicatorTypes(
                                    indicatorsEnabled ? ChartConfigManager.getInstance().getMainIndicators(showVolume, chartType) : new ArrayList<>());
                            ((ChartState) chartData).getTouchIndex().setScrollOffset(0);
                            ((ChartState) chartData).getTouchIndex().setResetViewport(true);
                            sendUiMessage(0);
                        } catch (Exception e) {
                            Logger.error("chart_log subIndicatorRunnable exception:" + e.getMessage());
                            BaseApplication.instance.handleException(e);
                        }
                    }
                }
            }
        }
    };

    /**
     * The viewport is reset only when setShowSubIndicator(true) came before, and that request is
     * then cleared. The current state is sent after the rebuild.
     */
    private AsyncJob mainIndicatorTask = new AsyncJob() {
        @Override
        public void job() {
            if (!CollectionUtils.isEmpty(dataList) && chartDataSource != null) {
                try {
                    BarSeries currentSeries = getCurrentSeries();
                    chartData = chartDataSource.buildChart(currentSeries, 2);
                    ((ChartState) chartData).getTouchIndex().setResetViewport(showSubIndicator);
                    setShowSubIndicator(false);
                    ((ChartState) chartData).getTouchIndex().setScrollOffset(0);
                    sendUiMessage(state);
                } catch (Exception e) {
                    Logger.error("chart_log mainIndicatorRunnable exception:" + e.getMessage());
                    BaseApplication.instance.handleException(e);
                }
            }
        }
    };

    @Override
    public boolean mergePushData(String message, Date date) {
        long now = System.currentTimeMillis();
        long lastTime = lastPushTime;
        // 距上次更新 200ms 内的推送直接忽略
        if (lastTime != 0 && now - lastTime <= 200) {
            return false;
        }
        lastPushTime = now;
        try {
            mergeLatestPrice(message, date);
        } catch (Exception e) {
            Logger2.error("BaseMiniUsChartModel", e.getMessage());
            BaseApplication.instance.handleException(e);
        }

        return true;
    }


    /**
     * Changes the handler's own last point in place and then re-renders it, without creating a new
     * handler.
     */
    private void mergeLatestPrice(String message, Date date) {
        float price = ChartValueParser.parseFloat(message);
        // A price of 0 is dropped, as is a price equal to the last close.
        if (price == 0) {
            return;
        }
        if (pushDisabled) {
            return;
        }
        if (chartDataSource == null || chartData == null) {
            return;
        }

        BarSeries series = chartDataSource.dataSource;
        if (series == null) {
            return;
        }
        List<ChartPoint> pointList = series.getPoints();
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }
        ChartPoint lastPoint = pointList.get(pointList.size() - 1);
        if (lastPoint.getClose() == price) {
            return;
        }
        // A push older than the last bar by more than the bar interval plus one minute is ignored
        // for normalized type 311. For example, with a 1-minute interval, a push at 10:00 gives
        // 10:02, which is before a 10:03 bar, so the push is stale.
        if (date != null && lastPoint.getDate() != null && date.getTime() + (lastPoint.getIntervalMinutes() + 1) * 60 * 1000 < lastPoint.getDate().getTime()) {
            if (UsChartUtil.normalizeChartType(chartType) == 311) {
                return;
            }
        }

        // The close always takes the price, while high and low only widen. The formatted texts use
        // the series precision.
        ChartExport.ChartExportHelper setter = lastPoint.getExport();
        lastPoint.setClose(price);
        if (setter != null) {
            setter.setCloseText(NumberUtils.formatPrice(price, series.getPrecision()));
        }
        if (price > lastPoint.getHigh()) {
            lastPoint.setHigh(price);
            if (setter != null) {
                setter.setHighText(NumberUtils.formatPrice(price, series.getPrecision()));
            }
        }
        if (price < lastPoint.getLow()) {
            lastPoint.setLow(price);
            if (setter != null) {
                setter.setLowText(NumberUtils.formatPrice(price, series.getPrecision()));
            }
        }

        // 重绘K线
        try {
            if (chartDataSource == null) {
                return;
            }
            // Rebuilds in mode 0 but keeps the viewport, so the user's zoom and scroll stay put.
            chartData = chartDataSource.buildChart(series, 0);
            ((ChartState) chartData).getTouchIndex().setResetViewport(false);
            sendUiMessage(state);
        } catch (Exception e) {
            Logger.log("chart_log mergePushData exception:" + e.getMessage());
            BaseApplication.instance.handleException(e);
        }
    }

    protected Long cleanTime;

    protected Long cleanDuration;

    @Override
    public Long getCleanTime() {
        return cleanTime;
    }

    @Override
    public Long getCleanDuration() {
        return cleanDuration;
    }

    /**
     * Returns null in this class.
     */
    public Spanned buildSpannedText(String price, String optionQuoteDesc) {
        return null;
    }

    public Spanned getSpannedSummary() {
        return null;
    }

    @Override
    protected void refreshData() {
        if (tickMergeEnabled && tickAligned && PeriodTypeUtils.isTimeSharing(chartType) && hasNewTick) {
            hasNewTick = false;
            TaskExecutor.execute(lastBarUpdateTask);
        }
    }

    /**
     * Ticks with an empty price, a timestamp of 0 or less, or a price of 0 or less are dropped.
     * hasNewTick is set even when the merge itself returned early.
     */
    public void appendTick(long timestamp, String lastTrdPrc, String size) {
        if (!TextUtils.isEmpty(lastTrdPrc) && timestamp > 0) {
            float price = NumberUtils.toFloat(lastTrdPrc);
            if (price <= 0) {
                return;
            }
            long alignedTime = alignToPeriod(timestamp);
            if (!checkPendingSwitch()) {
                possiblyMerge(alignedTime, price, size);
                hasNewTick = true;
            }
        }
    }

    /**
     * Returns true only when a pending switch started a full refresh; in that case the current
     * tick is dropped. Otherwise a pending switch turns tick merging on.
     */
    public boolean checkPendingSwitch() {
        if (pendingSwitch) {
            pendingSwitch = false;
            if (isNeedRefresh()) {
                refresh();
                return true;
            }
            tickMergeEnabled = true;
        }
        return false;
    }

    /**
     * Timestamps here are seconds from alignToPeriod and are multiplied back by 1000 for points. A
     * tick older than the last bar's bucket sets tickAligned false. That stops
     * refreshData until a later tick lands in or after the last bucket.
     */
    private void possiblyMerge(long timestamp, float price, String size) {
        if (chartDataSource == null || chartData == null || !PeriodTypeUtils.isTimeSharing(chartType)) {
            return;
        }
        BarSeries series = chartDataSource.dataSource;
        if (series == null) {
            return;
        }
        List<ChartPoint> pointList = series.getPoints();
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }
        ChartPoint lastPoint = pointList.get(pointList.size() - 1);
        if (lastPoint == null) {
            return;
        }
        // The last bar's date is aligned into the same seconds bucket, so the two values compare
        // directly.
        long lastTime = alignToPeriod(lastPoint.getDate().getTime());
        if (timestamp < lastTime) {
            tickAligned = false;
            return;
        }
        tickAligned = true;
        if (timestamp == lastTime) {
            // A tick in the last bucket updates that bar. A later bucket adds a new bar and calls
            // refreshData before appendTick sets hasNewTick, so that call depends on the flag left
            // by an earlier tick.
            updatePoint(lastPoint, timestamp * 1000, price, NumberUtils.toFloat(size), series.getPrecision());
        } else {
            pointList.add(createPoint(lastPoint, timestamp * 1000, price, NumberUtils.toFloat(size), series.getPrecision()));
            refreshData();
        }
    }

    private AsyncJob lastBarUpdateTask = new AsyncJob() {
        @Override
        public void job() {
            updateLastBarIndicator();
        }
    };

    /**
     * At least two points are needed to compare the last close with the previous one for the
     * change ratio. A mode-1 build marks a tick update without moving the viewport. dirty is later
     * read by hasDataChanged, and state 9 is sent even when the build failed.
     */
    private void updateLastBarIndicator() {
        if (chartDataSource == null || chartData == null || !PeriodTypeUtils.isTimeSharing(chartType)) {
            return;
        }
        BarSeries series = chartDataSource.dataSource;
        if (series == null) {
            return;
        }
        List<ChartPoint> pointList = series.getPoints();
        if (CollectionUtils.isEmpty(pointList) || pointList.size() < 2) {
            return;
        }
        if (chartDataSource == null) {
            return;
        }
        try {
            chartData = chartDataSource.buildChart(series, 1);
            ((ChartViewModel) ((ChartState) chartData).getModel()).setChangeRatio(pointList.get(pointList.size() - 1).getClose() >= pointList.get(pointList.size() - 2).getClose());
            ((ChartState) chartData).getTouchIndex().setUpdateMode(1);
            ((ChartState) chartData).getTouchIndex().setScrollOffset(0);
            ((ChartState) chartData).getTouchIndex().setTickUpdate(true);
            ((ChartState) chartData).getTouchIndex().setResetViewport(false);
            dirty = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendUiMessage(9);
    }

    // 追加ChartPoint
    private ChartPoint createPoint(ChartPoint point, long timestamp, float price, float size, int precision) {
        String value = String.valueOf(price);
        ChartPoint dst = new ChartPoint(new Date(timestamp), point.getClose(),
                price, price, price, price, size, ChartExport.ChartExportHelper.buildLabel(value, value, value, value));
        return dst;
    }

    // 更新最后一个值
    private void updatePoint(ChartPoint dst, long timestamp, float price, float size, int precision) {
        ChartExport.ChartExportHelper setter = dst.getExport();
        dst.setClose(price);
        dst.setDate(new Date(timestamp));
        dst.setVolume(size);
        if (setter != null) {
            setter.setCloseText(NumberUtils.formatPrice(price, precision));
            setter.setVolume(dst.getVolume());
        }
        if (price > dst.getHigh()) {
            dst.setHigh(price);
            if (setter != null) {
                setter.setHighText(NumberUtils.formatPrice(price, precision));
            }
        }
        if (price < dst.getLow()) {
            dst.setLow(price);
            if (setter != null) {
                setter.setLowText(NumberUtils.formatPrice(price, precision));
            }
        }
    }

    /**
     * Returns seconds. For type 601 the time is simply truncated to whole seconds; other types are
     * floored to their bucket first. For example, type 602 with 1_000_007_300 ms gives
     * 1_000_005_000 ms, which is 1_000_005.
     */
    private long alignToPeriod(long time) {
        if (chartType == 601) {
            return (long) (time / 1000);
        }
        long period = getPeriodMillis();
        long res = (long) (time - (time % period));
        return (long) ((res) / 1000);
    }

    /**
     * Bucket sizes: 602 is 5 s, 603 is 15 s, 604 is 30 s, and every other type is 1 s.
     */
    private int getPeriodMillis() {
        switch (chartType) {
            case 602:
                return 5 * 1000;
            case 603:
                return 15 * 1000;
            case 604:
                return 30 * 1000;
            default:
                return 1 * 1000;
        }
    }

    /**
     * A row must split into more than seven comma fields, such as eight fields; the first field is
     * then parsed as the time. Anything else, including a parse failure, gives 0.
     */
    private long parseTimestamp(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                String[] elements = text.split(",");
                if (elements != null && elements.length > 7) {
                    return ChartValueParser.parseLong(elements[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null in this class.
     */
    public Float getPriceOverride() {
        return null;
    }
}
