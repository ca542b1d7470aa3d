/*
 * Labels dates with the short date-time formatter from DateUtils2, and includes a timestamp
 * exactly when isWholeHour reports false for it.
 */
package com.talvidor.financechats.dateformat.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionExcludedStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getShortDateTimeFormat();
        // The zone is set on each call before formatting.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return !com.talvidor.financechats.util.DateUtils2.getInstance().isWholeHour(timestamp1);
    }
}
