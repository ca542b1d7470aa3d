package com.talvidor.commonmodule.share.model;

import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;

import java.util.Date;
import java.util.List;

/**
 * Base of the share chart models. It holds the request state of one chart (ticker ids, chart
 * type, paging direction, realtime flag) and the built chart state, and reports the load status
 * to the listeners. The share replies are lists of financechats ChartData, so the data type is
 * left open here; BaseShareUsChartModel builds the chart from them. The api interface is the type
 * argument of BaseShareUsChartModel, and the models cast mApiService to it.
 */
public abstract class BaseShareChartModel extends FastjsonSinglePageModel<Object, Object> {
    // ticker ids of the request
    protected List<String> loopTimer;
    // chart type of the request
    protected int loopTask;
    // chart state built from the loaded data, null before the first chart
    protected Object lastCloseTime;
    // load status sent to the listeners
    protected int headViewModelLazy = 1;
    protected ChartConfig chartState;
    protected int currentInterval = -1;
    protected PaintingViewModel lastRunTime;
    protected Long interval;
    // realtime refresh of the last price
    protected boolean isLocked;
    protected boolean isToLeft;
    protected boolean requestedToLeft;
    // true for the timer's own reloads
    protected boolean timerStarted;
    // true when the period-line endpoint is used
    protected boolean timer;
    protected boolean pointGroupCache;
    protected boolean hasMore = true;
    protected boolean hasPending;
    protected boolean awaitingLeft;
    protected boolean skipLeftPreload;
    // a left batch loaded ahead and not drawn yet
    protected List pendingData;
    protected boolean updateTitle;
    // false for the models of intervals not shown (the presenter's disableStaleModels): no price patches
    public boolean loadState = true;

    public BaseShareChartModel(List<String> tickerIds, int chartType, boolean realtimePriceRefresh) {
        this.loopTimer = tickerIds;
        this.loopTask = chartType;
        this.isLocked = realtimePriceRefresh;
        this.chartState = new ChartConfig();
    }

    /**
     * A full load: the chart is asked for afresh, to the right and without an end time.
     */
    @Override
    protected void sendNetworkRequest() {
        hasPending = false;
        hasMore = true;
        sendKLineRequest(null, false, false);
        setRequesting();
    }

    protected abstract void sendKLineRequest(Long endTime, boolean isToLeft, boolean isTimer);

    protected abstract Object convertToChart(List rawData);

    public abstract void onDataLoaded(int type, String tickerId, List data);

    public abstract void loadPrevious();

    public abstract boolean loadLatest();

    protected abstract Date getLatestDate();

    public abstract void setPaintingHandler(PaintingViewModel handler);

    public abstract ChartExport getPointAt(int index);

    public abstract boolean updateLatestPrice(String latestPrice, Date deltaDate);

    public abstract Long getCleanTime();

    public abstract Long getCleanDuration();

    public int getDrawingIntervalType() {
        return loopTask;
    }

    protected boolean isChartEmpty() {
        return lastCloseTime == null;
    }

    /**
     * Drops the chart state, so the next build starts from the new data alone.
     */
    protected void clearData() {
        lastCloseTime = null;
    }

    /**
     * Status 0 sticks once reached, any other current status takes next.
     */
    protected int loadChartState(int current, int next) {
        return current == 0 ? current : next;
    }

    /**
     * Only status 2 (more data available) is reported as refreshable.
     */
    protected void notifyStatus(int state) {
        sendMessageToUI(state, null, state == 2, false, false);
    }

    // number of bars asked for per page: 318-321 give 800, 601-603 give 200, the rest 400
    protected int getCount(int chartType) {
        if (chartType == 318 || chartType == 319 || chartType == 320 || chartType == 321) {
            return 800;
        }
        if (chartType == 601 || chartType == 602 || chartType == 603) {
            return 200;
        }
        return 400;
    }

    // the intraday types whose series are cut to their last trading days, as the mini charts do
    protected boolean needsSessionFilter(int chartType) {
        return BaseUsChartModel.isSpecialChart(chartType);
    }

    protected void filterSession(List<BarSeries> seriesList) {
        BaseUsChartModel.alignTimePoints(loopTask, seriesList);
    }

    /**
     * How many points of the merged first series lie before the first point the chart shows now,
     * that is how many a left load put in front; 0 before the first chart.
     */
    protected int getLeftPointCount(List<BarSeries> seriesList) {
        if (seriesList == null || seriesList.isEmpty() || lastCloseTime == null) {
            return 0;
        }
        List<ChartExport> shown = ((ChartViewModel) ((ChartState) lastCloseTime).getModel()).getOriginData();
        if (shown == null || shown.isEmpty() || shown.get(0).getDate() == null) {
            return 0;
        }
        long firstShown = shown.get(0).getDate().getTime();
        int count = 0;
        for (ChartPoint point : seriesList.get(0).getPoints()) {
            if (point.getDate() == null || point.getDate().getTime() >= firstShown) {
                break;
            }
            count++;
        }
        return count;
    }

    // copies of the series with their points regrouped for the chart type, as the mini charts do
    protected List<BarSeries> aggregateByHour(int chartType, List<BarSeries> seriesList) {
        return BaseUsChartModel.adjustPointsForType(chartType, seriesList);
    }

    // types drawn from points regrouped into longer bars
    protected boolean isHourType(int chartType) {
        return chartType == 318 || chartType == 319 || chartType == 320 || chartType == 321 || chartType == 604;
    }
}
