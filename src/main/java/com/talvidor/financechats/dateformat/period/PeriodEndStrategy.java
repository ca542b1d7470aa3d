/*
 * Labels dates with the month-year formatter from DateUtils2 in the given zone; includes delegates
 * to isWholeMinute on a single timestamp, unlike the pair-based strategies.
 */
package com.talvidor.financechats.dateformat.period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PeriodEndStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthYearFormat();
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isWholeMinute(timestamp1);
    }
}
