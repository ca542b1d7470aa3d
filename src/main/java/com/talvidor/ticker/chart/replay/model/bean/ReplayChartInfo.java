/*
 * Holds the chart bounds and grouped trade points for a replay. ReplayChartModel keeps two
 * instances: one mapped from the parsed series, and a gap-filled one for display. On the display
 * instance it sets the last price and, through computeRanges, the price range, moving-average
 * range and largest turnover step. getEndTime gives the end of the last trading span.
 */
package com.talvidor.ticker.chart.replay.model.bean;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class ReplayChartInfo {

    private float startPrice;
    private float lastPrice;
    private float maxPrice;
    private float minPrice;
    private float averagePrice;

    /**
     * The moving-average range, written by ReplayChartModel.computeRanges only when the chart tip
     * helper is enabled.
     */
    private float minValue;
    private float maxValue;

    /**
     * The largest rise in turnover between the last points of consecutive groups, starting from 0.
     */
    private float maxDelta;

    /**
     * Keys are Long timestamps, each mapping to that bucket's trade points; insertion order
     * matters because computeRanges diffs neighbouring groups in key order.
     */
    private LinkedHashMap<Long, List<TradePoint>> groupedPoints;

    private int groupCount;
    private List<ReplayNetChartData.DatesBean> dates;

    private TimeZone timeZone;

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public LinkedHashMap<Long, List<TradePoint>> getGroupedPoints() {
        return groupedPoints;
    }

    public void setGroupedPoints(LinkedHashMap<Long, List<TradePoint>> groupedPoints) {
        this.groupedPoints = groupedPoints;
    }

    public float getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public List<ReplayNetChartData.DatesBean> getDates() {
        return dates;
    }

    public void setDates(List<ReplayNetChartData.DatesBean> dates) {
        this.dates = dates;
    }

    /**
     * Returns the end of the last dates entry, or 0 when there are no dates.
     */
    public long getEndTime() {
        if (dates == null || dates.isEmpty()) return 0L;
        return dates.get(dates.size() - 1).getEnd();
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }


    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMaxDelta(float maxDelta) {
        this.maxDelta = maxDelta;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public float getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(float lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
