/*
 * Loads one day of replay trade data for a ticker and turns it into chart models.
 * sendNetworkRequest posts tickerId and the optional date. onDataLoadFinish hands the result to
 * handleResult, which for request id 1 calls parseData. parseData parses the response into a
 * ReplayChartSeries, maps it to chartInfo, fills gaps into displayInfo, then runs computeRanges to
 * store price, moving-average and turnover-delta bounds on displayInfo. The UI then gets the
 * request id, or -6 when the id-1 response has no data.
 */
package com.talvidor.ticker.chart.replay.model;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartInfo;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartSeries;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;
import com.talvidor.ticker.chart.replay.model.processor.ReplayDataFiller;
import com.talvidor.ticker.chart.replay.model.processor.ReplayDataMapper;
import com.talvidor.ticker.chart.replay.model.processor.ReplayNetDataParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ReplayChartModel extends FastjsonSinglePageModel {
    private String tickerId;
    /**
     * A yyyy-MM-dd string, as getDate parses it; when empty, no date parameter is sent and getDate
     * returns the current time.
     */
    private String date;

    private List<ReplayNetChartData.DatesBean> dates;
    private ReplayChartInfo chartInfo;
    private ReplayChartInfo displayInfo;
    private TimeZone timeZone;

    /**
     * The number of group keys in displayInfo; it keeps its old value when a new load yields no
     * groups.
     */
    private int tradeCount;

    public ReplayChartModel(String tickerId) {
        this.tickerId = tickerId;
    }

    //设置查询日期
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected void onDataLoadFinish(final int id, String json, Object resultObj) {
        handleResult(id, json, (ReplayNetChartData) resultObj);
    }
    /**
     * Only id 1 is parsed; any other id is forwarded to the UI unchanged.
     */
    protected void handleResult(final int id, String json, ReplayNetChartData model) {
        if (id == 1) {
            //更新数据
            parseData(model);
            if (model == null || CollectionUtils.isEmpty(model.getData())) {
                // a successful response without data is reported with code -6
                sendMessageToUI(-6, json, isDataEmpty(), true, false);
                return;
            }
        }
        sendMessageToUI(id, json, isDataEmpty(), true, false);
    }

    private void parseData(ReplayNetChartData model) {
        if (model == null || CollectionUtils.isEmpty(model.getData())) {
            return;
        }
        ReplayNetDataParser chartDataParser = new ReplayNetDataParser();
        //将网络数据转化成数据模型
        ReplayChartSeries chartSeries = chartDataParser.parseChartData(model);
        // Stays 0 when the series has no points; timeZone and dates then keep their earlier
        // values.
        float lastPrice = 0;
        if (chartSeries != null && !CollectionUtils.isEmpty(chartSeries.getTradePoints())) {
            timeZone = chartSeries.getTimeZone();
            dates = chartSeries.getDates();
            lastPrice = chartSeries.getTradePoints().get(chartSeries.getTradePoints().size() - 1).getPrice();
        }
        ReplayDataMapper replayDataMapper = new ReplayDataMapper();
        chartInfo = replayDataMapper.convertToModel(chartSeries);
        ReplayDataFiller replayDataFiller = new ReplayDataFiller();
        // setLastPrice on the next line relies on fillGaps returning a non-null object.
        displayInfo = replayDataFiller.fillGaps(chartInfo);
        displayInfo.setLastPrice(lastPrice);
        //计算各种数据的范围
        computeRanges(chartSeries);

        LinkedHashMap<Long, List<TradePoint>> groupedpPoints = displayInfo.getGroupedPoints();
        if (!CollectionUtils.isEmpty(groupedpPoints)) {
            // Counts time buckets, not trades; for example, three keys give 3 whatever the list
            // sizes are.
            tradeCount = groupedpPoints.keySet().size();
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // Without a ticker no request is made, so no load result arrives.
        if (tickerId == null) return;
        HashMap<String, String> params = new HashMap<>();
        if (!CollectionUtils.isEmpty(date)) {
            params.put("date", date);
        }
        params.put("tickerId", tickerId);
        FastjsonQuoteGwInterface quoteApiService = (FastjsonQuoteGwInterface) mApiService;
        quoteApiService.getReplayChartData(params);
    }

    /**
     * Falls back to the device zone and caches it; getFormattedDate reads the field directly and
     * returns "" while it is still null.
     */
    public TimeZone getTimeZone() {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public ReplayChartInfo getChartInfo() {
        return chartInfo;
    }

    public ReplayChartInfo getDisplayInfo() {
        return displayInfo;
    }

    public List<ReplayNetChartData.DatesBean> getDates() {
        return dates;
    }

    private void computeRanges(ReplayChartSeries chartSeries) {
        if (chartSeries == null || CollectionUtils.isEmpty(chartSeries.getTradePoints())) {
            return;
        }
        // Each trade point gets the next index, which ChartValueParser turns into the x value fed
        // to the moving average.
        int xIndex = 0;
        List<Float> timeSeries = new ArrayList<>();
        List<Double> priceSeries = new ArrayList<>(chartSeries.getTradePoints().size());

        float minPrice = Float.MAX_VALUE;
        // Float.MIN_VALUE is the smallest positive float, so these maxima start just above zero
        // rather than at the most negative float.
        float maxPrice = Float.MIN_VALUE;

        float maxDelta = Float.MIN_VALUE;

        float minAvPrice = Float.MAX_VALUE;
        float maxAvPrice = Float.MIN_VALUE;
        for (TradePoint bean : chartSeries.getTradePoints()) {
            timeSeries.add(ChartValueParser.indexToX(xIndex));
            priceSeries.add(ChartValueParser.priceToDouble(bean.getPrice()));
            minPrice = Math.min(minPrice, bean.getPrice());
            maxPrice = Math.max(maxPrice, bean.getPrice());
            xIndex += 1;
        }

        // When the tip helper is off, minValue stays Float.MAX_VALUE and maxValue stays
        // Float.MIN_VALUE.
        if (ChartTipHelper.getInstance().isEnabled()) {
            Map<?, List<Entry>> averageEntries = IndicatorCalculator.movingAverage(priceSeries, timeSeries);
            Collection<List<Entry>> values = averageEntries.values();
            for (List<Entry> value : values) {
                for (Entry entry : value) {
                    minAvPrice = Math.min(minAvPrice, entry.getY());
                    maxAvPrice = Math.max(maxAvPrice, entry.getY());
                }
            }
        }

        // Finds the largest rise in turnover between the last points of consecutive non-empty
        // groups, starting from 0; for example, last turnovers 100, 250 and 300 give steps 100,
        // 150 and 50, so maxDelta is 150.
        if (displayInfo.getGroupedPoints() != null) {
            float prePrice = 0;
            Collection<Long> timestamps= displayInfo.getGroupedPoints().keySet();
            for (Long aLong : timestamps) {
                List<TradePoint> tradePoints = displayInfo.getGroupedPoints().get(aLong);
                if (CollectionUtils.isEmpty(tradePoints)) continue;
                // Only each group's last point counts; empty groups are skipped without resetting
                // prePrice.
                TradePoint last = tradePoints.get(tradePoints.size() - 1);
                maxDelta = Math.max(maxDelta, last.getTurnover() - prePrice);
                prePrice = last.getTurnover();
            }
        }

        displayInfo.setMaxPrice(maxPrice);
        displayInfo.setMinPrice(minPrice);
        displayInfo.setMaxDelta(maxDelta);
        displayInfo.setMaxValue(maxAvPrice);
        displayInfo.setMinValue(minAvPrice);
    }

    /**
     * Formats the start of the first dates entry as yyyy-MM-dd in the parsed zone, or returns ""
     * when either is missing.
     */
    public String getFormattedDate() {
        if (!CollectionUtils.isEmpty(dates) && timeZone != null) {
            return DateUtils2.format(new Date(dates.get(0).getStart()), "yyyy-MM-dd", timeZone);
        }
        return "";
    }

    public Date getDate() {
        if (TextUtils.isEmpty(date)) return new Date();
        return DateUtils2.parse(date, "yyyy-MM-dd");
    }

}
