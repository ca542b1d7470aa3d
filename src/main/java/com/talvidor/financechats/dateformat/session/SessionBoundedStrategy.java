/*
 * Builds month-year labels from DateUtils2 in the caller's zone and treats a timestamp pair as
 * belonging together when that helper's isSameMonth check holds.
 */
package com.talvidor.financechats.dateformat.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionBoundedStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthYearFormat();
        // The zone is set on every call so the label follows the zone requested.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isSameMonth(timestamp1, timestamp2, timeZone);
    }
}
