package com.talvidor.commonmodule.views.date;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日历计算: day of week of a month's first day, days in a month, English month names and the
 * lunar day text of the month views.
 */
public class CalendarUtils {

    private static final String[] LUNAR_DAYS = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"
    };

    private static volatile CalendarUtils instance;

    private CalendarUtils() {
    }

    public static CalendarUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (CalendarUtils.class) {
                if (instance == null) {
                    instance = new CalendarUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The day numbers 1..n of a month; month runs 1 to 12.
     */
    public int[] getDayValues(int year, int month) {
        int days = getDaysInMonth(year, month);
        int[] values = new int[days];
        for (int i = 0; i < days; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * Calendar.DAY_OF_WEEK (Sunday = 1) of the first day of a month. month is Calendar's, 0 to 11;
     * 12 is January of the next year and -1 December of the year before.
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = new GregorianCalendar(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Number of days of a month; month runs 1 to 12.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = new GregorianCalendar(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Full English month name, month 1 to 12: "April".
     */
    public static String getMonthTitle(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /**
     * Short English month name, month 1 to 12: "Apr".
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[month - 1];
    }

    /**
     * The lunar day of a date ("初一" ... "三十"); month runs 1 to 12.
     */
    public static String getLunarText(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
        return LUNAR_DAYS[lunar.get(ChineseCalendar.DAY_OF_MONTH) - 1];
    }
}
