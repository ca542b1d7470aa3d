/*
 * Formats dates with the month-year pattern from DateUtils2 and decides grouping with that
 * helper's isWithinThreeMonths check, the same pairing as PeriodCrossStrategy.
 */
package com.talvidor.financechats.dateformat.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionCrossStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthYearFormat();
        // The caller's zone is applied before formatting.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isWithinThreeMonths(timestamp1, timestamp2, timeZone);
    }
}
