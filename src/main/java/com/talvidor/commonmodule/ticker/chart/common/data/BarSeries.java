package com.talvidor.commonmodule.ticker.chart.common.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset;
import com.talvidor.financechats.chart.time.TimeFormatter;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;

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
    private boolean indicatorsEnabled = true;
    // display settings of the chart that shows the series (setDisplayConfig)
    private int displayChartType;
    private Integer displayPosition = -1;
    private boolean displayRanges;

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

    public boolean hasMoreData() {
        return hasMore;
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

    /** The previous close as a value (the server's text is kept for the copy). */
    public float getPreClose() {
        return preCloseValue;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    /** The real previous close (before adjustment) as a value. */
    public float getRealPreClose() {
        return realPreCloseValue;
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

    /** Time in ms of the first bar; 0 when the series is empty. */
    public long getStartTime() {
        if (points.isEmpty() || points.get(0).getDate() == null) {
            return 0L;
        }
        return points.get(0).getDate().getTime();
    }

    /** 1 when this series starts at the same bar time as main, else 0; callers add up the matches. */
    public int matchWith(BarSeries main) {
        if (main == null || isEmpty() || main.isEmpty()) {
            return 0;
        }
        return getStartTime() == main.getStartTime() ? 1 : 0;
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

    /**
     * The previous close of the session before the current status (the real previous close);
     * null when the server sent none.
     */
    public Float getPreStatusPClose() {
        return TextUtils.isEmpty(realPreClose) ? null : realPreCloseValue;
    }

    /** The type of the series' data: the chart period type it was requested for. */
    public int getDataType() {
        return periodType;
    }

    /** Whether indicators are computed for this series. */
    public boolean hasIndicators() {
        return indicatorsEnabled;
    }

    public void setIndicatorsEnabled(boolean indicatorsEnabled) {
        this.indicatorsEnabled = indicatorsEnabled;
    }

    /**
     * Keeps how the chart shows the series: its chart type, the selected day (-1 for all days)
     * and whether the extended-hours ranges are shown.
     */
    public void setDisplayConfig(int chartType, Integer position, boolean showRanges) {
        this.displayChartType = chartType;
        this.displayPosition = position == null ? -1 : position;
        this.displayRanges = showRanges;
    }

    private boolean isSessionChart() {
        return PeriodTypeUtils.isTypeOneToFour(displayChartType) && !dayTradeOffsets.isEmpty();
    }

    /**
     * Bars one screen holds: the session slots of the days shown on a time-sharing chart; 0 on
     * other charts, whose bars take the default candle width.
     */
    public int getScreenWidth() {
        if (!isSessionChart()) {
            return 0;
        }
        int days = displayPosition != null && displayPosition >= 0 ? 1 : Math.max(1, getAllDayDataSets().size());
        return getTotalCount() * days;
    }

    /**
     * Whether the x axis spans the whole trading day(s) rather than the loaded bars: a
     * time-sharing chart with sessions, shown live.
     */
    public boolean getXSpan(boolean showRanges, boolean realtime) {
        return realtime && isSessionChart() && (showRanges || displayRanges);
    }

    /** Index of the first bar of the selected day; 0 when all days are shown. */
    public int getPointIndex(Integer position) {
        if (position == null || position < 0) {
            return 0;
        }
        List<DayDataSet> days = getAllDayDataSets();
        int index = 0;
        for (int i = 0; i < days.size() && i < position; i++) {
            index += days.get(i).getPoints().size();
        }
        return Math.min(index, Math.max(0, points.size() - 1));
    }

    /**
     * Whether the selected day (or all days, position -1) covers the full range of its sessions:
     * a time-sharing chart with sessions whose extended hours are shown or that has no extended
     * hours.
     */
    public boolean getRangeCount(Integer position, boolean showRanges) {
        if (!isSessionChart()) {
            return false;
        }
        return showRanges || dayTradeOffsets.size() == 1;
    }

    /**
     * The time-axis labels of the bars: the first bar and each bar that starts a new day (on
     * time-sharing and minute charts) or a new month (on longer periods), at the bar's index.
     */
    public List<TimeMarker> buildLabels(int chartType, List<ChartExport> data, boolean initial, int pageWidth) {
        List<TimeMarker> labels = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return labels;
        }
        boolean byDay = PeriodTypeUtils.isTypeOneToFour(chartType) || PeriodTypeUtils.isIntradayPeriod(chartType);
        int formatType = initial && byDay ? TimeFormatter.getDayCount() : TimeFormatter.getIntervalGroup(chartType);
        Calendar calendar = Calendar.getInstance(getDisplayTimeZone() == null ? TimeZone.getDefault() : getDisplayTimeZone());
        int lastKey = Integer.MIN_VALUE;
        for (int i = 0; i < data.size(); i++) {
            ChartExport export = data.get(i);
            if (export == null || export.getDate() == null) {
                continue;
            }
            calendar.setTime(export.getDate());
            int key = byDay ? calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
                    : calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
            if (key != lastKey) {
                lastKey = key;
                TimeMarker marker = new TimeMarker(i, export.getDate());
                marker.setFormatType(formatType);
                labels.add(marker);
            }
        }
        return labels;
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
        copy.indicatorsEnabled = indicatorsEnabled;
        copy.displayChartType = displayChartType;
        copy.displayPosition = displayPosition;
        copy.displayRanges = displayRanges;
        copy.attachment = attachment;
        copy.extra = extra;
        copy.dayTradeOffsets = new ArrayList<>(dayTradeOffsets);
        copy.points = new ArrayList<>(points);
        return copy;
    }
}
