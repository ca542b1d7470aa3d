package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One trading session of a ticker on the multi-ticker time-slice chart: the session's dates, its
 * minute points and the chart entries made from them. A point's y is its change from the base
 * price (the previous close, or for the five-day chart the last price of the session before).
 * The five-day chart places a session in its day slot with setXOffset and setScale; the one-day
 * chart sets the entries itself.
 */
public class TimeSliceSeries {
    private final List<TimeSliceDate> dates;
    private final Double basePrice;
    private final TickerMinuteSeries minuteSeries;
    private double xOffset;
    private List<Entry> entries;

    /**
     * preClosePrice/preClose are the ticker's previous close, basePrice/baseClose what this
     * session's change is measured from, lastPrice the price it continues from, startIndex the
     * first x slot; the chart lays the sessions out itself, so only the base price is kept.
     */
    public TimeSliceSeries(List<TimeSliceDate> dates, String tickerId, int period, double xOffset, Double preClosePrice,
                           String preClose, Double basePrice, String baseClose, Double lastPrice,
                           TickerMinuteSeries minuteSeries, int startIndex) {
        this.dates = dates;
        this.xOffset = xOffset;
        this.basePrice = basePrice;
        this.minuteSeries = minuteSeries;
    }

    public List<TimeSliceDate> getDates() {
        return dates;
    }

    public TickerMinuteSeries getMinuteSeries() {
        return minuteSeries;
    }

    public List<TimeSlicePoint> getPoints() {
        return minuteSeries != null ? minuteSeries.getItems() : null;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    /**
     * When the session's trading day begins: the start of its first date, null without dates.
     */
    public Date getFirstDate() {
        if (dates == null || dates.isEmpty()) {
            return null;
        }
        return dates.get(0).getStartDate();
    }

    /**
     * The points that fall in the session's dates of the given trade states; all points when no
     * state is given.
     */
    public int getPointCount(String[] tradeStates) {
        List<TimeSlicePoint> points = getPoints();
        if (points == null) {
            return 0;
        }
        if (tradeStates == null || tradeStates.length == 0) {
            return points.size();
        }
        List<String> states = Arrays.asList(tradeStates);
        int count = 0;
        for (TimeSlicePoint point : points) {
            long time = point.getDate().getTime();
            for (TimeSliceDate date : dates) {
                if (states.contains(date.getTradeState())
                        && time >= date.getStartTimeStamp() && time <= date.getEndTimeStamp()) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public void setXOffset(double xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * Rebuilds the entries: the n-th point goes to xOffset + n * scaleX, its change from the base
     * price times scaleY.
     */
    public void setScale(float scaleX, int scaleY) {
        List<TimeSlicePoint> points = getPoints();
        if (points == null || basePrice == null || basePrice == 0) {
            entries = null;
            return;
        }
        float base = basePrice.floatValue();
        List<Entry> built = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            TimeSlicePoint point = points.get(i);
            float x = (float) (xOffset + i * scaleX);
            float y = (point.getPrice().floatValue() - base) / base * scaleY;
            built.add(new Entry(x, y, point.getDate()));
        }
        entries = built;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }
}
