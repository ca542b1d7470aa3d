/*
 * Turns one trading session from KLineData into start and end offsets in milliseconds, which
 * isInRange tests a time against. The first constructor parses signed "H:M:S" durations. The
 * second parses date strings and subtracts midnight of the snapshot day. An offset whose text is
 * empty or cannot be parsed into this form stays 0.
 */
package com.talvidor.commonmodule.ticker.chart.common.model2;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.util.ChartValueParser;

import java.util.Calendar;

public class DayTradeOffset {

    private String type;
    /**
     * Milliseconds from the reference point; in the duration form the value may be negative.
     */
    private long offsetStart;
    private long offsetEnd;
    private boolean avgShow;

    public DayTradeOffset(KLineData.DayTradeDate date) {
        this.type = date.getType();
        this.avgShow = date.isAvgShow();

        String timeStart = date.getStart();
        String timeEnd = date.getEnd();
        if (!TextUtils.isEmpty(timeStart)) {
            boolean isNegative = timeStart.trim().startsWith("-");
            String[] tmps = timeStart.split(":");
            // Only three-part text is read, and any other shape leaves the offset at 0. For
            // example, "-01:30:00" gives (60 + 30) × 60000 = 5,400,000, which is then negated to
            // -5,400,000.
            if (tmps.length == 3) {
                offsetStart = (long) ((Math.abs(ChartValueParser.parseNumber(tmps[0]) * 60L)
                        + Math.abs(ChartValueParser.parseNumber(tmps[1]))) * 60000L
                        + Math.abs(ChartValueParser.parseNumber(tmps[2])) * 1000L);
                if (isNegative) {
                    offsetStart = 0 - offsetStart;
                }
            }
        }
        if (!TextUtils.isEmpty(timeEnd)) {
            // The sign is read from the text, and each part is then taken as an absolute value.
            // For example, "16:00:00" gives 960 × 60000 = 57,600,000 ms.
            boolean isNegative = timeEnd.trim().startsWith("-");
            String[] tmps = timeEnd.split(":");
            if (tmps.length == 3) {
                offsetEnd = (long) ((Math.abs(ChartValueParser.parseNumber(tmps[0]) * 60L)
                        + Math.abs(ChartValueParser.parseNumber(tmps[1]))) * 60000L
                        + Math.abs(ChartValueParser.parseNumber(tmps[2])) * 1000L);
                if (isNegative) {
                    offsetEnd = 0 - offsetEnd;
                }
            }
        }
    }

    /**
     * 取得时间段数据之间的时间间隔
     */
    public DayTradeOffset(KLineData.DayTradeDate date, Calendar calendar, String snapTime) {
        this.type = date.getType();
        this.avgShow = date.isAvgShow();

        long startTime = 0;
        String timeStart = date.getStart();
        String timeEnd = date.getEnd();
        // An empty snapTime keeps startTime at 0, so both offsets become absolute epoch
        // milliseconds. Otherwise midnight is taken in the calendar's own time zone.
        if (!TextUtils.isEmpty(snapTime)) {
            startTime = NumberUtils.parseDateMillis(snapTime);
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
        }

        if (!TextUtils.isEmpty(timeStart)) {
            long cacheTime = NumberUtils.parseDateMillis(timeStart);
            // This moves the caller's calendar, so after construction it holds the last parsed
            // time: the end when one is given.
            calendar.setTimeInMillis(cacheTime);
            offsetStart = cacheTime - startTime;
        }
        if (!TextUtils.isEmpty(timeEnd)) {
            long cacheTime = NumberUtils.parseDateMillis(timeEnd);
            calendar.setTimeInMillis(cacheTime);
            offsetEnd = cacheTime - startTime;
        }
    }

    @Override
    public String toString() {
        return "DayTradeOffset{" +
                "type='" + type + '\'' +
                ", offsetStart=" + offsetStart +
                ", offsetEnd=" + offsetEnd +
                '}';
    }

    public String getType() {
        return type;
    }

    public long getOffsetStart() {
        return offsetStart;
    }

    public long getOffsetEnd() {
        return offsetEnd;
    }

    public boolean isAvgShow() {
        return avgShow;
    }

    public boolean isInRange(long r) {
        // Inclusive at both ends: with offsets 0 and 57,600,000, both 0 and 57,600,000 are in
        // range. A missing end stays 0, which excludes every positive time.
        return r >= offsetStart && r <= offsetEnd;
    }
}
