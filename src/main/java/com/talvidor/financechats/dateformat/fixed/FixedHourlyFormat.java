/*
 * Labels dates with the time-only formatter from DateUtils2 in the caller's time zone; includes
 * returns false for any pair, so this strategy never groups timestamps.
 */
package com.talvidor.financechats.dateformat.fixed;

import com.talvidor.financechats.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FixedHourlyFormat implements com.talvidor.financechats.dateformat.DateFormatStrategy {

    @Override
    public String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = DateUtils2.getInstance().getTimeOnlyFormat();
        // The zone passed in is applied to the formatter before each format call.
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    @Override
    public boolean includes(long timestamp1, long timestamp2, TimeZone timeZone) {
        return false;
    }
}
