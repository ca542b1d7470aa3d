/*
 * Builds month-year labels from DateUtils2 and groups timestamp pairs using that helper's
 * isWithinTwelveMonths check in the caller's zone.
 */
package com.talvidor.financechats.dateformat.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionSpanStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthYearFormat();
        // The zone is set before each format so the month and year follow the requested zone.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isWithinTwelveMonths(timestamp1, timestamp2, timeZone);
    }
}
