/*
 * Uses the locale date formatter from DateUtils2 for labels and that helper's isWithinTwelveMonths
 * check to decide whether two timestamps belong together, matching PeriodRollingStrategy.
 */
package com.talvidor.financechats.dateformat.period;

import com.talvidor.financechats.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PeriodWindowStrategy implements com.talvidor.financechats.dateformat.DateFormatStrategy {
    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = DateUtils2.getInstance().getLocaleDateFormat();
        // The zone passed in is applied on each call before formatting.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return DateUtils2.getInstance().isWithinTwelveMonths(timestamp1, timestamp2, timeZone);
    }
}
