package com.talvidor.commonmodule.ticker.chart.common.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The bars of one ticker's chart as the converters build them from a K-line or trend response:
 * the points in time order, the time zones, the previous closes (as the server's text and as a
 * value), the day's trading sessions and the price precision.
 */
public class BarSeries {
    private String tickerId;
    private int delayMinutes;
    private boolean exchangeStatus;
    private boolean hasMore = true;
    private TimeZone timeZone;
    private String timeZoneId;
    private TimeZone displayTimeZone;
    private String preClose;
    private String realPreClose;
    private float preCloseValue;
    private float realPreCloseValue;
    private String lastPrice;
    private String startPrice;
    private String currentPriceText;
    private float currentPrice;
    private int priceScale;
    private int precision = 2;
    private int periodType;
    private Object attachment;
    private Object extra;
    private List<DayTradeOffset> dayTradeOffsets = new ArrayList<>();
    private List<ChartPoint> points = new ArrayList<>();

    /** The zone of a server zone id; the device zone when there is none. */
    public static TimeZone zoneOf(String timeZoneId) {
        return TextUtils.isEmpty(timeZoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
    }

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    public void setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
    }

    public boolean isExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(boolean exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    /** Whether older bars can still be loaded. */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /** The zone the chart shows its times in. */
    public TimeZone getDisplayTimeZone() {
        return displayTimeZone == null ? timeZone : displayTimeZone;
    }

    public void setDisplayTimeZone(TimeZone displayTimeZone) {
        this.displayTimeZone = displayTimeZone;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getRealPreClose() {
        return realPreClose;
    }

    public void setRealPreClose(String realPreClose) {
        this.realPreClose = realPreClose;
    }

    public float getPreCloseValue() {
        return preCloseValue;
    }

    public void setPreCloseValue(float preCloseValue) {
        this.preCloseValue = preCloseValue;
    }

    public float getRealPreCloseValue() {
        return realPreCloseValue;
    }

    public void setRealPreCloseValue(float realPreCloseValue) {
        this.realPreCloseValue = realPreCloseValue;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getCurrentPriceText() {
        return currentPriceText;
    }

    /** The current price as the server wrote it. */
    public void setCurrentPrice(String currentPrice) {
        this.currentPriceText = currentPrice;
    }

    /** Decimal digits of the server's prices. */
    public int getPriceScale() {
        return priceScale;
    }

    public void setPriceScale(int priceScale) {
        this.priceScale = priceScale;
    }

    /** Decimal digits the chart shows prices with. */
    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public List<DayTradeOffset> getDayTradeOffsets() {
        return dayTradeOffsets;
    }

    public void setDayTradeOffsets(List<DayTradeOffset> dayTradeOffsets) {
        this.dayTradeOffsets = dayTradeOffsets == null ? new ArrayList<>() : dayTradeOffsets;
    }

    /** The bars, oldest first. */
    public List<ChartPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ChartPoint> points) {
        this.points = points == null ? new ArrayList<>() : points;
    }

    public int size() {
        return points.size();
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public ChartPoint get(int index) {
        return points.get(index);
    }

    /** Chart period type the series was requested for. */
    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    /**
     * Minute slots of the day's trading sessions (390 for a regular US day); the number of bars
     * when the series has no sessions.
     */
    public int getTotalCount() {
        long minutes = 0;
        for (DayTradeOffset offset : dayTradeOffsets) {
            minutes += (offset.getOffsetEnd() - offset.getOffsetStart()) / 60_000L;
        }
        return minutes > 0 ? (int) minutes : points.size();
    }

    /**
     * The bars grouped by trading day (in the series' zone), oldest day first, each with the
     * day's sessions.
     */
    public List<DayDataSet> getAllDayDataSets() {
        List<DayDataSet> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        long currentDay = Long.MIN_VALUE;
        DayDataSet day = null;
        for (ChartPoint point : points) {
            if (point.getDate() != null) {
                calendar.setTime(point.getDate());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (day == null || calendar.getTimeInMillis() != currentDay) {
                    currentDay = calendar.getTimeInMillis();
                    day = new DayDataSet(currentDay, dayTradeOffsets);
                    days.add(day);
                }
            }
            if (day != null) {
                day.addPoint(point);
            }
        }
        return days;
    }

    /** Trading day of the latest bar as yyyyMMdd in the series' zone; empty without bars. */
    public String getTradeDate() {
        if (points.isEmpty() || points.get(points.size() - 1).getDate() == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return format.format(points.get(points.size() - 1).getDate());
    }

    /** Data the chart keeps with the series (carried over when series are merged). */
    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** A copy of the series with its own list holding the same bars. */
    public BarSeries copy() {
        BarSeries copy = new BarSeries();
        copy.tickerId = tickerId;
        copy.delayMinutes = delayMinutes;
        copy.exchangeStatus = exchangeStatus;
        copy.hasMore = hasMore;
        copy.timeZone = timeZone;
        copy.timeZoneId = timeZoneId;
        copy.displayTimeZone = displayTimeZone;
        copy.preClose = preClose;
        copy.realPreClose = realPreClose;
        copy.preCloseValue = preCloseValue;
        copy.realPreCloseValue = realPreCloseValue;
        copy.lastPrice = lastPrice;
        copy.startPrice = startPrice;
        copy.currentPriceText = currentPriceText;
        copy.currentPrice = currentPrice;
        copy.priceScale = priceScale;
        copy.precision = precision;
        copy.periodType = periodType;
        copy.attachment = attachment;
        copy.extra = extra;
        copy.dayTradeOffsets = new ArrayList<>(dayTradeOffsets);
        copy.points = new ArrayList<>(points);
        return copy;
    }
}
