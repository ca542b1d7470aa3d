package com.talvidor.accountmodule.settings.prefs;

import java.util.Calendar;
import java.util.Locale;

/**
 * Times of day as the theme schedule stores them, "HH:mm" (a range is "start-end", e.g.
 * "20:00-07:00", which runs over midnight).
 */
public class TimeRangeChecker {

    private TimeRangeChecker() {
    }

    public static int parseHour(String time) {
        return Integer.parseInt(time.trim().split(":")[0]);
    }

    public static int parseMinute(String time) {
        return Integer.parseInt(time.trim().split(":")[1]);
    }

    /**
     * The stored form, e.g. (7, 5) gives "07:05".
     */
    public static String toTime24(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * The 12-hour clock face without its morning/afternoon marker, e.g. (20, 0) gives "08:00" and
     * (0, 30) gives "12:30".
     */
    public static String toTime12(int hour, int minute) {
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%02d:%02d", hour12, minute);
    }

    /**
     * Whether the time of day now lies from start (inclusive) to end (exclusive). A start after
     * the end means the range runs over midnight.
     */
    public static boolean isInTimeRange(String start, String end) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = parseHour(start) * 60 + parseMinute(start);
        int to = parseHour(end) * 60 + parseMinute(end);
        if (from <= to) {
            return current >= from && current < to;
        }
        return current >= from || current < to;
    }
}
