package com.talvidor.commonmodule.ticker.chart.common.data;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;

import java.util.Calendar;

/**
 * One trading session of a day ("F" pre-market, "T" regular, "A" after hours ...), as offsets in
 * milliseconds from midnight in the data's time zone. A session whose end comes before its start
 * began the day before, so its start is negative.
 */
public class DayTradeOffset {
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final String type;
    private final long offsetStart;
    private final long offsetEnd;

    public DayTradeOffset(KLineData.DayTradeDate date) {
        this(date, null, date.getEnd());
    }

    /**
     * Day-trade form: the session runs on to endPart, the end of the day's last session. The
     * calendar is the one shared by all sessions of the series, in the data's time zone.
     */
    public DayTradeOffset(KLineData.DayTradeDate date, Calendar calendar, String endPart) {
        this.type = date.getType();
        long start = toOffset(date.getStart());
        long end = toOffset(endPart);
        if (end < start) {
            start -= DAY_MS;
        }
        this.offsetStart = start;
        this.offsetEnd = end;
    }

    /** "HH:mm" (or "HHmm") to milliseconds from midnight; 0 when it cannot be read. */
    private static long toOffset(String time) {
        if (time == null) return 0L;
        String digits = time.replace(":", "").trim();
        if (digits.length() < 3) return 0L;
        try {
            int value = Integer.parseInt(digits.length() > 4 ? digits.substring(0, 4) : digits);
            return ((value / 100) * 60L + value % 100) * 60_000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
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

    /**
     * Whether a time of day (milliseconds from midnight) falls in this session; a session begun
     * the day before also holds the late hours of that day.
     */
    public boolean isInRange(long timeOfDay) {
        if (offsetStart < 0) {
            return timeOfDay <= offsetEnd || timeOfDay >= offsetStart + DAY_MS;
        }
        return timeOfDay >= offsetStart && timeOfDay <= offsetEnd;
    }
}
