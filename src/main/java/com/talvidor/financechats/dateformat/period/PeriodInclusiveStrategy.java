/*
 * Formats dates with the month-day pattern from DateUtils2 and groups timestamp pairs by
 * isWithinThreeMonths, so it pairs the short day label of PeriodSpanStrategy with the wider
 * three-month check.
 */
package com.talvidor.financechats.dateformat.period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PeriodInclusiveStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthDayFormat();
        // The caller's zone is applied on every call before formatting.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isWithinThreeMonths(timestamp1, timestamp2, timeZone);
    }
}
