/*
 * Labels dates with the short date-time formatter from DateUtils2 and treats a timestamp pair as
 * belonging together when that helper's isWithinHour check holds.
 */
package com.talvidor.financechats.dateformat.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionRangeStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getShortDateTimeFormat();
        // The caller's zone is applied to the formatter on each call.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isWithinHour(timestamp1, timestamp2, timeZone);
    }
}
