package com.talvidor.financechats.dateformat;

import java.util.Date;
import java.util.TimeZone;

/**
 * How the time axis of one chart type labels its dates and groups its bars: the label of a date,
 * and whether two times fall in the same label period.
 */
public interface DateFormatStrategy {
    String formatDate(Date date, TimeZone timeZone);

    boolean includes(long timestamp1, long timestamp2, TimeZone timeZone);
}
