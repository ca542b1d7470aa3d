/*
 * Formats dates with the short date-time formatter from DateUtils2 and groups timestamp pairs by
 * that helper's isWithinHour check; SessionRangeStrategy behaves the same way.
 */
package com.talvidor.financechats.dateformat.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionInclusiveStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getShortDateTimeFormat();
        // The requested zone is applied on every call before the date is formatted.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isWithinHour(timestamp1, timestamp2, timeZone);
    }
}
