/*
 * Labels dates with the month-day formatter from DateUtils2 in the caller's time zone, and never
 * groups timestamps, because includes returns false for any input.
 */
package com.talvidor.financechats.dateformat.fixed;

import com.talvidor.financechats.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FixedDailyFormat implements com.talvidor.financechats.dateformat.DateFormatStrategy {

    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = DateUtils2.getInstance().getMonthDayFormat();
        // The zone is set on each call, so the formatter uses the requested zone and not whatever
        // zone it held before.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return false;
    }
}
