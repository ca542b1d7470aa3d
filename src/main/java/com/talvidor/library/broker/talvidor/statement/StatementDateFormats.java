/*
 * Turns statement date strings into display text, Chinese or English according to
 * DeviceUtils.isChinese(). Each public method parses its input with DateUtils2, picks the pattern
 * for the current language and formats the result. On any exception the input string comes back
 * unchanged. The formatters are held in ThreadLocal fields because SimpleDateFormat keeps mutable
 * state, so each thread lazily gets its own instance through initialValue.
 */
package com.talvidor.library.broker.talvidor.statement;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StatementDateFormats {
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one as used in formatWeekdayDate;
     * englishWeekdays follows the same order.
     */
    public static final String[] chineseWeekdays = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static final String[] englishWeekdays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

     /**
      * The leading space in this pattern is the only separator between the English weekday and the
      * date, because formatWeekdayDate joins them directly, giving "Mon MMM dd, yyyy".
      */
     public static ThreadLocal<SimpleDateFormat> englishDayFormat = new ThreadLocal<SimpleDateFormat>(){
         @Override
         protected SimpleDateFormat initialValue() {
             return createFormatter();
         }

         protected SimpleDateFormat createFormatter(){
             return new SimpleDateFormat(" MMM dd, yyyy", Locale.US);
         }
     };
    /**
     * Locale.US keeps the digits ASCII; the 年/月/日 characters are literal pattern text, so the
     * output is Chinese whatever the locale.
     */
    public static ThreadLocal<SimpleDateFormat> chineseDayFormat = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected SimpleDateFormat createFormatter(){
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
        }
    };
    public static ThreadLocal<SimpleDateFormat> monthYearFormat = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected SimpleDateFormat createFormatter(){
            return new SimpleDateFormat("MMM yyyy", Locale.US);
        }
    };
    public static ThreadLocal<SimpleDateFormat> chineseMonthFormat = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected SimpleDateFormat createFormatter(){
            return new SimpleDateFormat("yyyy年MM月", Locale.US);
        }
    };

     /**
      * Same as englishDayFormat but without the leading space; used by formatDate, where no
      * weekday precedes it.
      */
     public static ThreadLocal<SimpleDateFormat> englishDateFormat = new ThreadLocal<SimpleDateFormat>(){
         @Override
         protected SimpleDateFormat initialValue() {
             return createFormatter();
         }

         protected SimpleDateFormat createFormatter(){
             return new SimpleDateFormat( "MMM dd, yyyy", Locale.US);
         }
     };

    /**
     * Same pattern as chineseDayFormat but a separate per-thread instance, used by formatDate.
     */
    public static ThreadLocal<SimpleDateFormat> chineseDateFormat = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected SimpleDateFormat createFormatter(){
            return new SimpleDateFormat( "yyyy年MM月dd日", Locale.US);
        }
    };

    /**
     * 周几 yyyy-mm-dd
     */
    public static String formatWeekdayDate(String date) {
        // Starts as the raw input, so a failed parse returns it untouched.
        String date1 =date;
        try {
            Calendar cal = DateUtils2.parseCalendar(date, "yyyy-MM-dd");
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one gives 0..6 for the
            // weekday arrays.
            int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (DeviceUtils.isChinese()) {
                // Chinese output puts an explicit space between the weekday and the date, because
                // its day pattern has no leading space.
                date1=chineseWeekdays[weekday] + " " + chineseDayFormat.get().format(cal.getTime());
            } else {
                date1=englishWeekdays[weekday]+ englishDayFormat.get().format(cal.getTime());
            }
        }catch (Exception e){
        }
        // Any exception, such as from a malformed or null date, is swallowed, so callers always
        // get a string back.
        return date1;
    }

    /**
     * yyyy年MM月/MMM yyyy
     */
    public static String formatMonth(String date) {
        String date1 =date;
        try {
            // Expects month precision such as "yyyy-MM"; output is "yyyy年MM月" or "MMM yyyy".
            Date date2 = DateUtils2.parseDate(date, "yyyy-MM");
            if (DeviceUtils.isChinese()) {
                date1= chineseMonthFormat.get().format(date2);
            } else {
                date1=monthYearFormat.get().format(date2);
            }
        }catch (Exception e){
        }
        return date1;
    }

    /**
     * No parsing is done here: the year text is only given a 年 suffix in Chinese and is otherwise
     * returned as is.
     */
    public static String formatYear(String year) {
        if (DeviceUtils.isChinese()) {
            return year+"年";
        } else {
            return year;
        }
    }

    /**
     * MMM dd, yyyy/yyyy年MM月dd日
     */
    public static String formatDate(String date) {
        String date1=date;
        try {
            // Expects "yyyy-MM-dd"; output has no weekday, unlike formatWeekdayDate.
            Date date2 = DateUtils2.parseDate(date, "yyyy-MM-dd");
            if (DeviceUtils.isChinese()) {
                date1=chineseDateFormat.get().format(date2);
            } else {
                date1=englishDateFormat.get().format(date2);
            }
        }catch (Exception e){
        }
        return date1;
    }
}
