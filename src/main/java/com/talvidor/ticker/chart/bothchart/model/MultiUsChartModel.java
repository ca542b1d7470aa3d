/*
 * Loads and builds k-line data for a main ticker and a compared ticker drawn on one chart.
 * requestData joins tickerIds into one query, chooses period or type and count parameters, and
 * picks the gateway call from the flags it sets. buildChartData reads those flags as it converts,
 * filters, aligns and wraps the bars in a ChartDataProvider. The provider is the shared state: the
 * period and style setters, loadMore, visible items, time zones and live prices all go through it,
 * and reset drops it along with the kept points. requestTickerUpdate throttles live prices per
 * compared id and patches the last bar's close.
 */
package com.talvidor.ticker.chart.bothchart.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.KLineDataConverter;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesAligner;
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesFilter;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseUsChartModel;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MultiUsChartModel extends BaseUsChartModel<Object, Object> {
    /**
     * Defaults that the constructor replaces; each new ChartDataProvider receives the current
     * values in buildChartData.
     */
    private int firstPeriod = 601;
    private int secondPeriod = 501;

    /**
     * The aligned series of the last build, handed to SeriesFilter.init on the next build.
     */
    private List<BarSeries> chartPoints;
    private ChartDataProvider chartDataProvider;
    private String tickerSymbol;
    private String compareSymbol;
    /**
     * Last accepted live update time in milliseconds for each compared id. Created on first use
     * and cleared by resetState.
     */
    private HashMap<String, Long> lastUpdateTimes;
    private boolean extendedTrading;
    /** The last request's arguments: served from the cache, and paging back (older data). */
    protected boolean isFromCache;
    protected boolean isLoadMore;
    /** The last request was the first load of a minute chart, asked for by period (line). */
    protected boolean isMinuteFirstLoad;
    protected boolean usePeriodLine;
    /** The bars being built come from paging back, so the factors of the earlier load apply. */
    protected boolean applyFactor;

    /**
     * tickerId and compareId go to the base class and are also kept as the provider's symbols.
     * showBlue becomes extendedTrading, which adds extendTrading=1 to every request and is passed
     * to the aligner and the provider.
     */
    public MultiUsChartModel(String tickerId, String compareId, int period, int firstPeriod, int secondPeriod, boolean showBlue) {
        super(tickerId, compareId, period, false);
        this.tickerSymbol = tickerId;
        this.compareSymbol = compareId;
        this.firstPeriod = firstPeriod;
        this.secondPeriod = secondPeriod;
        this.extendedTrading = showBlue;
    }

    /**
     * Only a changed index is stored. When a provider exists, data is rebuilt at once; otherwise
     * the index goes into the next provider that is built.
     */
    public void setChartStyle(int index) {
        if (index != selectedIndex) {
            selectedIndex = index;
            if (chartDataProvider != null) {
                data = chartDataProvider.applySelectedIndex(index);
            }
        }
    }

    @Override
    protected void requestData(Long tickerHashCode, boolean isLoadMore, boolean isLocalData) {
        // A running request is cancelled before this call's flags overwrite the ones it set.
        if (isRequesting()) {
            cancel();
        }

        isFromCache = isLocalData;
        this.isLoadMore = isLoadMore;
        StringBuilder tickerIdParam = new StringBuilder();

        // Joins the ids with commas: [A, B] becomes "A,B", and [A] stays "A".
        for (int i = 0; i < tickerIds.size(); i++) {
            String id = tickerIds.get(i);
            if (i != tickerIds.size() - 1) {
                tickerIdParam.append(id).append(",");
            } else {
                tickerIdParam.append(id);
            }
        }

        HashMap<String, String> queryParams = new HashMap<>();
        // With no ids nothing is requested, although the cancel and the cache and load-more flags
        // above have already taken effect.
        if (TextUtils.isEmpty(tickerIdParam.toString()))
            return;

        queryParams.put("tickerIds", tickerIdParam.toString());

        // A minute chart asked for without a timestamp counts as a first load, so usePeriodLine
        // always ends up equal to isMinuteFirstLoad.
        isMinuteFirstLoad = UsChartUtil.isMinuteChartType(chartType) && tickerHashCode == null;
        usePeriodLine = UsChartUtil.isMinuteChartType(chartType) && isMinuteFirstLoad ? true : false;

        // First minute loads, and chart type 207 without a timestamp, ask by period code. Every
        // other request asks by type key with a bar count of 800 when isCnLegacy is set, otherwise
        // 400, and adds extendTrading for types 103 and 104.
        boolean newParam = isMinuteFirstLoad || (207 == chartType && tickerHashCode == null);
        if (newParam) {
            queryParams.put("period", UsChartUtil.getPeriodCode(chartType));
        } else {
            queryParams.put("type", UsChartUtil.getPeriodKey(chartType));
            int count = BaseApplication.instance.isCnLegacy() ? 800: 400;
            queryParams.put("count", String.valueOf(count));
            if (chartType == 103 || chartType == 104) {
                queryParams.put("extendTrading", "1");
            }
        }
        // Load-more sends direction -1 and other requests send 1; a timestamp is sent only when
        // one is given.
        queryParams.put("direction", isLoadMore ? "-1" : "1");
        if (tickerHashCode != null) {
            queryParams.put("timestamp", String.valueOf(tickerHashCode));
        }
        if (extendedTrading) {
            queryParams.put("extendTrading", "1");
        }

        // A load-more on a period line uses the simple endpoint with a singular tickerId key when
        // there is one ticker, and the period endpoint otherwise. Other load-more requests use
        // getKLineData, and every request that is not a load-more uses getLastKLineData.
        if (isLoadMore) {
            if (usePeriodLine) {
                if(tickerIds.size() == 1) {
                    queryParams.remove("tickerIds");
                    queryParams.put("tickerId",tickerIdParam.toString());
                    ((FastjsonQuoteGwInterface) mApiService).getSimplePeriodLineData(queryParams);
                } else {
                    ((FastjsonQuoteGwInterface) mApiService).getPeriodLineData(queryParams);
                }
            } else {
                ((FastjsonQuoteGwInterface) mApiService).getKLineData(queryParams);
            }
        } else {
            ((FastjsonQuoteGwInterface) mApiService).getLastKLineData(queryParams);
        }
    }

    @Override
    protected Object buildData(List<KLineData> data) {
        return buildChartData(data);
    }

    /**
     * Pipeline: convert, filter against the previous points, align, keep, transform, then build
     * the state. Any Throwable logs and returns the previous data unchanged.
     */
    protected ChartState<ChartViewModel> buildChartData(List<KLineData> data) {
        ChartState<ChartViewModel> entryChartState;
        try {
            applyFactor = isLoadMore;
            KLineDataConverter kLineDataConverter = new KLineDataConverter(
                    chartType,
                    applyFactor,
                    isMinuteFirstLoad,
                    false,
                    false,
                    null,
                    false,
                    cumulativeFactors);
            List<BarSeries> seriesList = kLineDataConverter.convertAll(data);
            SeriesFilter filter = new SeriesFilter(false);
            filter.init(chartPoints, applyFactor, chartType);
            seriesList = filter.filter(seriesList);
            SeriesAligner seriesAligner = new SeriesAligner(chartType,
                    isMinuteFirstLoad,
                    false,
                    extendedTrading,
                    true,
                    false);
            seriesList = seriesAligner.align(seriesList);
            // Computed before chartPoints is replaced. It is true when an earlier build exists and
            // this one is not a page-back, and it becomes the provider's update flag.
            boolean needsUpdate = chartPoints != null && !applyFactor;
            chartPoints = seriesList;
            // Special chart types also have their time points aligned on the new series.
            if (isSpecialChart(chartType)) {
                alignTimePoints(chartType, seriesList);
            }
            chartDataProvider = new ChartDataProvider(chartType,
                    firstPeriod,
                    secondPeriod,
                    selectedIndex,
                    needsUpdate,
                    tickerSymbol,
                    compareSymbol,
                    isMinuteFirstLoad,
                    extendedTrading);
            chartDataProvider.setChartViewModel(viewModel);
            entryChartState = chartDataProvider.createChartState(seriesList);
            // Fresh builds use refresh mode 0, while setSecondPeriod uses 1.
            entryChartState.getTouchIndex().setRefreshMode(0);

        } catch (Throwable e) {
            Logger2.error("MultiUsChartModel", e.getMessage());
            entryChartState = (ChartState<ChartViewModel>) this.data;
        }

        return entryChartState;
    }

    /**
     * Does nothing while a request is running. Without a provider, or when the provider's first
     * timestamp is Long.MIN_VALUE, it falls back to a full load. Otherwise the timestamp is
     * divided by 1000 and reduced by one, so 5000 becomes 4, and is sent as a load-more request.
     */
    @Override
    public void loadMore() {
        if (isRequesting()) return;

        if (chartDataProvider == null) {
            load();
            return;
        }

        if (chartDataProvider.canLoadMore()) {
            long selectTime = chartDataProvider.getFirstTimestamp();
            if (selectTime == Long.MIN_VALUE) {
                load();
            } else {
                applyFactor = true;
                requestData(selectTime / 1000 - 1, true, false);
                // Marked as requesting after requestData, so further loadMore calls return early.
                setRequesting();
            }
        }
    }




    /**
     * Drops the provider and clears the kept points. The next loadMore then does a full load, and
     * the next build has no earlier points to filter against.
     */
    @Override
    public void reset() {
        super.reset();
        chartDataProvider = null;
        if (chartPoints != null) {
            chartPoints.clear();
            chartPoints = null;
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        if (lastUpdateTimes != null) {
            lastUpdateTimes.clear();
        }
    }

    /**
     * Counts as empty until a provider exists, and while the provider reports itself empty.
     */
    @Override
    protected boolean isDataEmpty() {
        return chartDataProvider == null || chartDataProvider.isEmpty();
    }

    /** The latest data is asked for again, as the full-screen chart's model does. */
    @Override
    protected void refreshData() {
        requestData(null, false, false);
    }

    /** More (older) bars can be paged in while nothing is loaded or the provider says so. */
    @Override
    protected boolean hasMoreData() {
        return chartDataProvider == null || chartDataProvider.canLoadMore();
    }

    /**
     * Returns the provider's first date, or null when there is no provider or reading the date
     * throws.
     */
    @Override
    protected Date getLastDate() {
        if (chartDataProvider != null) {
            try {
                return chartDataProvider.getFirstDate();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Ignored until a provider has been built.
     */
    public void setUpdateEnabled(boolean enable) {
        if (chartDataProvider != null) {
            chartDataProvider.setUpdateEnabled(enable);
        }
    }

    /**
     * Follows the same rule as setChartStyle: an unchanged value returns early, and without a
     * provider the value waits for the next build.
     */
    public void setFirstPeriod(int index) {
        if (index == firstPeriod) return;

        firstPeriod = index;
        if (chartDataProvider != null) {
            data = chartDataProvider.applyFirstPeriod(firstPeriod);
        }

    }



    public void setSecondPeriod(int index) {
        if (index == secondPeriod) return;

        secondPeriod = index;
        // Rebuilds only when both data and a provider exist, with redraw mode 1. Failures are
        // swallowed after the new period is stored.
        if (data != null) {
            if (chartDataProvider != null) {

                try {
                    chartDataProvider.setSecondPeriod(secondPeriod);
                    data = chartDataProvider.createChartState(chartDataProvider.currentSeries);
                    ((ChartState<ChartViewModel>) data).getTouchIndex().setRefreshMode(1);
                    sendUiMessage(state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Throttles live prices per compareId. A first call, or one whose stored time is 0, always
     * applies. Later calls apply only after more than 500 ms: with last 1000, a call at 1400
     * returns false, and one at 1600 returns true and stores 1600. The time is stored before the
     * price is applied, even if applying it fails.
     */
    public boolean requestTickerUpdate(String id, String compareId) {
        if(lastUpdateTimes == null) {
            lastUpdateTimes = new HashMap<>();
        }
        Long lastUpdate = lastUpdateTimes.get(compareId);
        long current = System.currentTimeMillis();
        if(lastUpdate != null && lastUpdate != 0) {
            if (current - lastUpdate > 500) {
                lastUpdateTimes.put(compareId,current);
                updateTickerPriceSafely(id, compareId);
                return true;
            } else {
                return false;
            }
        } else {
            lastUpdateTimes.put(compareId,current);
            updateTickerPriceSafely(id, compareId);
            return true;
        }
    }

    private void updateTickerPriceSafely(String id, String compareId) {
        try {
            applyTickerPrice(id, compareId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTickerPrice(String id, String compareId) {
        // The value parsed from id becomes the new close, and 0 is ignored.
        float f = ChartValueParser.parseFloat(id);
        if (f == 0) {
            return;
        }

        // Needs a built provider, data and a current series, and is skipped while cutDataIng is
        // set.
        if (chartDataProvider == null || data == null || chartDataProvider.currentSeries == null) {
            return;
        }

        if (cutDataIng) {
            return;
        }

        BarSeries priceSeries = chartDataProvider.getSeries(compareId);
        if(priceSeries == null) {
            return;
        }

        List<ChartPoint> pointList = priceSeries.getPoints();
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }

        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }

        // Only the last point of the compared series changes, and only when its close differs. The
        // whole state is then rebuilt from the provider's current series, with the touch index set
        // not to reset the viewport.
        ChartPoint entry = pointList.get(pointList.size() - 1);
        if (entry.getClose() == f) {
            return;
        }
        entry.setClose(f);

        data = chartDataProvider.createChartState(chartDataProvider.currentSeries);

        if (data != null && ((ChartState<ChartViewModel>) data).getTouchIndex() != null) {
            ((ChartState<ChartViewModel>) data).getTouchIndex().setResetViewport(false);
        }
        sendUiMessage(state);
    }

    /**
     * Null until a provider exists.
     */
    public List<ChartExport> getVisibleChartItems(int start, int end) {
        if (chartDataProvider != null) {
            return chartDataProvider.getVisibleItems(start, end);
        }
        return null;
    }

    /**
     * This and getDisplayTimeZone fall back to the device default zone until a provider exists.
     */
    public TimeZone getExchangeTimeZone() {
        if(chartDataProvider != null) {
            return chartDataProvider.getExchangeTimeZone();
        }
        return TimeZone.getDefault();
    }

    public TimeZone getDisplayTimeZone() {
        if(chartDataProvider != null) {
            return chartDataProvider.getDisplayTimeZone();
        }
        return TimeZone.getDefault();
    }



}
