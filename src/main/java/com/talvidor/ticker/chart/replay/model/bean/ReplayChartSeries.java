/*
 * Holds a parsed network replay response: time zone, previous close, price precision, trade points
 * and trading date spans. ReplayChartModel reads the zone, dates and points from it and passes it
 * to the mapper.
 */
package com.talvidor.ticker.chart.replay.model.bean;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;

import java.util.List;
import java.util.TimeZone;

public class ReplayChartSeries {
    private TimeZone timeZone;
    private float previousClose;
    private int precision;
    private List<TradePoint> tradePoints;
    private List<ReplayNetChartData.DatesBean> dates;

    public TimeZone getTimeZone() {
        // Defaults lazily to the device zone, so the zone the model copies from a series with
        // trade points is never null.
        if (timeZone == null) timeZone = TimeZone.getDefault();
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public float getPreviousClose() {
        return previousClose;
    }

    public void setPreviousClose(float previousClose) {
        this.previousClose = previousClose;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public List<TradePoint> getTradePoints() {
        return tradePoints;
    }

    public void setTradePoints(List<TradePoint> tradePoints) {
        this.tradePoints = tradePoints;
    }

    public List<ReplayNetChartData.DatesBean> getDates() {
        return dates;
    }

    public void setDates(List<ReplayNetChartData.DatesBean> dates) {
        this.dates = dates;
    }
}
