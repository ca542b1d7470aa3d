/*
 * Produces month-year labels through DateUtils2 and treats two timestamps as belonging together
 * when that helper's isSameMonth check holds in the given zone.
 */
package com.talvidor.financechats.dateformat.period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PeriodOverlapStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = com.talvidor.financechats.util.DateUtils2.getInstance().getMonthYearFormat();
        // Applied before formatting so the month and year shown follow the caller's zone.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return com.talvidor.financechats.util.DateUtils2.getInstance().isSameMonth(timestamp1, timestamp2, timeZone);
    }
}
