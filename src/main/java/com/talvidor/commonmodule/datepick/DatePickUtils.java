package com.talvidor.commonmodule.datepick;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates built from and split into the fields that the date pickers show. Pickers count months
 * from 1; getRealDate takes a Calendar month, counted from 0.
 */
public class DatePickUtils {

    /** The date of the given year, month (1-12), day, hour and minute, at second 0. */
    public static Date createDate(int year, int month, int day, int hour, int minute) {
        return getRealDate(year, month - 1, day, hour, minute);
    }

    /** The date of the given year, Calendar month (0-11), day, hour and minute, at second 0. */
    public static Date getRealDate(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /** The month of the date, 1-12. */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }
}
