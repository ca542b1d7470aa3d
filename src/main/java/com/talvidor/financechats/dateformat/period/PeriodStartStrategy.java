/*
 * Formats dates as month-day through DateUtils2 and groups pairs by that helper's isSameMonth; the
 * factory also returns this type for code 201 and for every unknown code.
 */
package com.talvidor.financechats.dateformat.period;

import com.talvidor.financechats.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PeriodStartStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = DateUtils2.getInstance().getMonthDayFormat();
        // The zone is set before each format call.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return DateUtils2.getInstance().isSameMonth(timestamp1, timestamp2, timeZone);
    }
}
