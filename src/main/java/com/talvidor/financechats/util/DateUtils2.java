/*
 * Formats, parses and compares dates for chart labels. One shared instance holds many preset
 * SimpleDateFormat objects, two reusable Calendar objects and several per-thread formats. The
 * label patterns follow LocaleConfig: Chinese locales get numeric month-first patterns, other
 * locales get month-name patterns, and debug mode switches those to day-first ones. Methods that
 * reuse the two shared calendars are synchronized on the instance. The yyyy-MM-dd conversions go
 * through ThreadLocal formats whose zone is reset on each call, because several methods share one
 * per-thread instance. setLocale rebuilds the locale-sensitive formats, and setTimeZoneAll pushes
 * one zone into the formats listed by getAllFormats and into both calendars.
 */
package com.talvidor.financechats.util;

import android.text.TextUtils;

import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.talvidor.financechats.util.LocaleConfig.getLocale;
import static com.talvidor.financechats.util.LocaleConfig.isChineseLocale;

public class DateUtils2 {
    /**
     * Created by getInstance on its first call, so every format built with getLocale() takes the
     * LocaleConfig locale as it stands at that moment.
     */
    private static DateUtils2 instance;
    /**
     * Scratch calendars reused by the synchronized comparison methods. Each of those methods sets
     * the zone and the time before reading fields, so values left by an earlier call do not reach
     * the result.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Calendar secondCalendar = Calendar.getInstance();
    private final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", getLocale());
    /**
     * Numeric-only patterns are pinned to Locale.CHINA. The fields built with getLocale() and left
     * non-final hold month or weekday names, and setLocale replaces them.
     */
    private final SimpleDateFormat monthDashDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private final SimpleDateFormat monthSlashDayFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
    private SimpleDateFormat monthNameDayFormat = new SimpleDateFormat("MMM dd", getLocale());
    private SimpleDateFormat dayMonthNameFormat = new SimpleDateFormat("dd MMM", getLocale());
    private final SimpleDateFormat yearMonthSlashFormat = new SimpleDateFormat("yyyy/MM", Locale.CHINA);
    private SimpleDateFormat monthNameYearFormat = new SimpleDateFormat("MMM yyyy", getLocale());
    private final SimpleDateFormat monthDashDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private final SimpleDateFormat monthSlashDayTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
    private SimpleDateFormat monthNameDayTimeFormat = new SimpleDateFormat("MMM dd HH:mm", getLocale());
    private SimpleDateFormat dayMonthNameTimeFormat = new SimpleDateFormat("dd MMM HH:mm", getLocale());
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", getLocale());
    private final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getLocale());
    private final SimpleDateFormat chineseMonthFormat = new SimpleDateFormat("M月", Locale.CHINA);
    private SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMM", getLocale());
    private final SimpleDateFormat chineseIsoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * A three-letter year field prints the full year, so for four-digit years it gives the same
     * text as yyyy.
     */
    private SimpleDateFormat monthNameDayYearFormat = new SimpleDateFormat("MMM dd yyy", getLocale());
    private SimpleDateFormat dayMonthNameYearFormat = new SimpleDateFormat("dd MMM yyy", getLocale());
    private final SimpleDateFormat monthDashDayTimeWeekdayFormat = new SimpleDateFormat("MM-dd HH:mm E", Locale.CHINA);
    private final SimpleDateFormat monthSlashDayTimeWeekdayFormat = new SimpleDateFormat("MM/dd HH:mm E", Locale.CHINA);
    private SimpleDateFormat monthNameDayTimeWeekdayFormat = new SimpleDateFormat("MMM dd HH:mm E", getLocale());
    private SimpleDateFormat dayMonthNameTimeWeekdayFormat = new SimpleDateFormat("dd MMM HH:mm E", getLocale());
    private SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private SimpleDateFormat ukDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    /**
     * Public shared instances: a zone set on them by any caller stays for every other caller.
     */
    public final SimpleDateFormat shortUsDateFormat = new SimpleDateFormat("MM/dd", Locale.US);
    public final SimpleDateFormat shortUkDateFormat = new SimpleDateFormat("dd/MM", Locale.US);

    public final SimpleDateFormat timeWithSecondsFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * The calendars that setTimeZoneAll updates together with the formats.
     */
    private final Calendar[] calendars = {calendar, secondCalendar};
    private final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    private final SimpleDateFormat defaultIsoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Each thread gets its own copy because SimpleDateFormat keeps mutable state while formatting
     * and parsing. Only parseUtcDate reads this one, and no shown method changes its UTC zone.
     */
    private final ThreadLocal<SimpleDateFormat> threadUtcDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    /**
     * formatInZone can leave another zone on this per-thread format, so formatDefaultZone and
     * parseDefaultZone set the default zone again before each use.
     */
    private final ThreadLocal<SimpleDateFormat> threadDefaultZoneDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setTimeZone(TimeZone.getDefault());
            return format;
        }
    };

    /**
     * formatNewYork, parseNewYork, parseInZone and parseInZoneSafe all share this format. The last
     * two put the caller's zone on it, so the first two restore New York each time.
     */
    private final ThreadLocal<SimpleDateFormat> threadNewYorkDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            return format;
        }
    };

    /**
     * Reads eight digits, year then month then day, as midnight UTC. It is built with the default
     * locale because no locale is passed.
     */
    private final ThreadLocal<SimpleDateFormat> threadCompactUtcDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    /**
     * Only parseWithPattern uses this format. That method replaces both its zone and its pattern,
     * so the UTC zone and yyyy-MM-dd set here apply only until the first such call on a thread.
     */
    private final ThreadLocal<SimpleDateFormat> threadIsoUtcDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    /**
     * A colon, not a dot, separates the seconds from the milliseconds. The zone is the JVM default
     * at the time the format is first used on each thread.
     */
    private final ThreadLocal<SimpleDateFormat> threadMillisDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        }
    };

    private final SimpleDateFormat fullDateTimeDefaultLocaleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * The Z field reads numeric offsets such as +0800. parseIsoWithZone locks this shared instance
     * around each parse.
     */
    private final SimpleDateFormat isoWithZoneDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
    private final SimpleDateFormat rfcDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * Both null checks run while the class lock is already held, so at most one instance is ever
     * created, and every call takes the lock.
     */
    public static DateUtils2 getInstance() {
        synchronized (DateUtils2.class) {
            if (instance == null) {
                synchronized (DateUtils2.class) {
                    if (instance == null) {
                        instance = new DateUtils2();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * setLocale swaps this field for a new object, so a caller that keeps a returned reference
     * keeps the earlier pattern.
     */
    public SimpleDateFormat getUsDateFormat() {
        return usDateFormat;
    }

    private SimpleDateFormat[] getAllFormats() {
        // The array is rebuilt on each call, so setTimeZoneAll reaches the objects installed by
        // the latest setLocale. Formats not listed here, such as the slash, US/UK, short-day,
        // seconds and ISO ones, keep their own zones.
        return new SimpleDateFormat[]{hourMinuteFormat, fullDateTimeFormat, monthDashDayFormat, monthNameDayFormat, dayMonthNameFormat, yearMonthSlashFormat, monthNameYearFormat, monthDashDayTimeFormat, monthNameDayTimeFormat, dayMonthNameTimeFormat, yearFormat, chineseIsoDateFormat, monthNameDayYearFormat, dayMonthNameYearFormat, monthDashDayTimeWeekdayFormat, monthNameDayTimeWeekdayFormat, dayMonthNameTimeWeekdayFormat};
    }

    public String formatMillis(long millis) {
        // The instant is shown in the zone the format got when first used on this thread.
        return this.threadMillisDateFormat.get().format(new Date(millis));
    }

    public String formatIsoDate(Date date) {
        // The zone is the JVM default taken when the singleton was built, because nothing here
        // resets this shared format's zone.
        return this.defaultIsoDateFormat.format(date);
    }

    public String formatDefaultZone(Date date) {
        SimpleDateFormat defaultZoneisoDateFormat = this.threadDefaultZoneDateFormat.get();
        if (defaultZoneisoDateFormat != null) {
            // Set on every call because formatInZone may have left another zone on this thread's
            // format.
            defaultZoneisoDateFormat.setTimeZone(TimeZone.getDefault());
            return defaultZoneisoDateFormat.format(date);
        }
        return "";
    }

    public String formatInZone(Date date, TimeZone timeZone) {
        SimpleDateFormat defaultZoneisoDateFormat = this.threadDefaultZoneDateFormat.get();
        if (defaultZoneisoDateFormat != null) {
            // A null zone falls back to the default. The chosen zone stays on this thread's format
            // until the next call resets it.
            defaultZoneisoDateFormat.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
            return defaultZoneisoDateFormat.format(date);
        }
        return "";
    }

    public String formatNewYork(Date date) {
        SimpleDateFormat newYorkIsoDateFormat = this.threadNewYorkDateFormat.get();
        if (newYorkIsoDateFormat != null) {
            // Restored on every call because parseInZone and parseInZoneSafe may have set another
            // zone on this shared per-thread format.
            newYorkIsoDateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            return newYorkIsoDateFormat.format(date);
        }
        return "";
    }

    public Date parseNewYork(String date) {
        try {
            SimpleDateFormat newYorkIsoDateFormat = this.threadNewYorkDateFormat.get();
            if (newYorkIsoDateFormat != null) {
                newYorkIsoDateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
                return newYorkIsoDateFormat.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, the current time is returned instead of null.
        return new Date();
    }

    public Date parseInZone(String date, TimeZone timeZone) {
        try {
            SimpleDateFormat newYorkIsoDateFormat = this.threadNewYorkDateFormat.get();
            if (newYorkIsoDateFormat != null) {
                // The caller's zone is set on the New York per-thread format and stays there until
                // formatNewYork or parseNewYork restores New York.
                newYorkIsoDateFormat.setTimeZone(timeZone);
                return newYorkIsoDateFormat.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public Date parseWithPattern(String date, String pattern) {
        SimpleDateFormat isoWithUtcFormat = this.threadIsoUtcDateFormat.get();
        isoWithUtcFormat.setTimeZone(TimeZone.getDefault());
        // The pattern and the default zone stay on this thread's format after the call. For
        // example, a pattern "yyyy/MM/dd" reads its text as local midnight.
        isoWithUtcFormat.applyPattern(pattern);
        try {
            return isoWithUtcFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public Date parseUtcDate(String date) {
        try {
            // The text is read as midnight UTC, so in a zone west of UTC the resulting instant
            // falls on the previous local date.
            return this.threadUtcDateFormat.get().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public Date parseDefaultZone(String date) {
        try {
            SimpleDateFormat defaultZoneisoDateFormat = this.threadDefaultZoneDateFormat.get();
            if (defaultZoneisoDateFormat != null) {
                defaultZoneisoDateFormat.setTimeZone(TimeZone.getDefault());
                return defaultZoneisoDateFormat.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public Date parseInZoneSafe(String date, TimeZone timeZone) {
        try {
            SimpleDateFormat newYorkIsoDateFormat = this.threadNewYorkDateFormat.get();
            if (newYorkIsoDateFormat != null) {
                newYorkIsoDateFormat.setTimeZone(timeZone);
                return newYorkIsoDateFormat.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public Date parseCompactUtc(String date) {
        try {
            // Throwable is caught, so any failure, including a runtime exception, yields the
            // current time.
            return this.threadCompactUtcDateFormat.get().parse(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 深拷贝克隆Date类
     */
    public Date copyDate(Date src) {
        if (src == null) {
            return null;
        }
        // Copying the millisecond value gives a separate Date, so later changes to it do not touch
        // the source.
        long srcTime = src.getTime();
        return new Date(srcTime);
    }

    public Date parseWithPatternDefaultLocale(String date, String pattern) {
        // A new format is built on each call, so the pattern never reaches other callers. This
        // method returns null on failure, where the other parse methods return the current time.
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return copyDate(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算时间差间差了多少个单位
     * @param unitInMillis in milliseconds, like 60000L for minutes
     */
    public long diffInUnits(Date prevDate, Date nextDate, long unitInMillis) {
        // Example: dates 150,000 ms apart with unit 60,000 give 2, because long division
        // truncates. If prevDate is later than nextDate, the result is negative.
        return diffMillisDivided(prevDate, nextDate, null, unitInMillis);
    }

    public long diffMillisDivided(Date prevDate, Date nextDate, TimeZone timeZone, long divideUnit) {
        // A null on either side gives 0. A divideUnit of zero throws ArithmeticException.
        if (prevDate == null || nextDate == null) {
            return 0;
        }
        Calendar.getInstance();
        return (nextDate.getTime() - prevDate.getTime()) / divideUnit;
    }

    /**
     * Unit code 6 counts minutes, 7 counts seconds and 18 counts five-minute steps. Any other code
     * gives 0. Example: with code 18, a gap of 299,999 ms gives 0 and a gap of 300,000 ms gives 1.
     */
    public int diffByUnitCode(Date prevDate, Date nextDate, TimeZone timeZone, int unitCode) {
        if (prevDate == null || nextDate == null) {
            return 0;
        }
        long diff = 0;
        Calendar cal = Calendar.getInstance();
        if (timeZone == null) {
            timeZone = cal.getTimeZone();
        }
        cal.setTimeZone(timeZone);
        switch (unitCode) {
            case 6:
                diff = diffInUnits(prevDate, nextDate, 60000L);
                break;
            case 7:
                diff = diffInUnits(prevDate, nextDate, 1000L);
                break;
            case 18:
                diff = diffInUnits(prevDate, nextDate, 60000 * 5L);
                break;
        }
        // The cast to int wraps gaps that do not fit in an int.
        return (int) diff;
    }

    /**
     * 将所有 dateFormat 和 Calendar 的时区都重设
     */
    public void setTimeZoneAll(TimeZone timeZone) {
        // A null zone leaves every format and calendar unchanged.
        if (timeZone == null) {
            return;
        }
        for (SimpleDateFormat format : getAllFormats()) {
            format.setTimeZone(timeZone);
        }
        for (Calendar c : calendars) {
            c.setTimeZone(timeZone);
        }
    }

    /**
     * 判断两个时间戳毫秒，是否处于 n 天之内，注意不是距离当前时间，而是要根据时区转换成日期判断相差
     */
    public synchronized boolean isWithinDays(long timeStamp1, long timeStamp2, TimeZone timeZone, int days) {
        // Adding the zone and DST offsets moves each instant into local wall time before dividing
        // by 86,400,000 ms, which gives a local day index. At an offset of 28,800,000, instant 0
        // lands on day 0 and instant 57,600,000 on day 1. The gap is then 1: false for days 1,
        // true for days 2.
        Calendar c1 = calendar, c2 = secondCalendar;
        c1.setTimeZone(timeZone);
        c2.setTimeZone(timeZone);
        c1.setTimeInMillis(timeStamp1);
        c2.setTimeInMillis(timeStamp2);
        long c1Day = (timeStamp1 + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET)) / 86400000L;
        long c2Day = (timeStamp2 + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET)) / 86400000L;
        long diff = Math.abs(c1Day - c2Day);
        // The test is strict, so days 1 means the same local date and days 2 allows neighbouring
        // dates.
        return diff < days;
    }

    public boolean isWithinOneDay(Date prevDate, Date nextDate, TimeZone timeZone) {
        // A null Date throws NullPointerException here, before any lock is taken.
        return isWithinDays(prevDate.getTime(), nextDate.getTime(), timeZone, 1);
    }

    public synchronized boolean isWithinTwoDays(long date1, long date2, TimeZone timeZone) {
        return isWithinDays(date1, date2, timeZone, 2);
    }

    public boolean isSameTime(Date prevDate, Date nextDate) {
        return prevDate.getTime() == nextDate.getTime();
    }

    /**
     * Only year and month are compared in the given zone, so the last millisecond of one month and
     * the first of the next give false.
     */
    public synchronized boolean isSameMonth(long timeStamp1, long timeStamp2, TimeZone timeZone) {
        try {
            Calendar c1 = calendar, c2 = secondCalendar;
            c1.setTimeZone(timeZone);
            c2.setTimeZone(timeZone);
            c1.setTimeInMillis(timeStamp1);
            c2.setTimeInMillis(timeStamp2);
            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is logged through ChartSettings and reported as false.
            ChartSettings.logError(e, "isWithinSameMonth error");
        }
        return false;
    }

    public synchronized boolean isWithinThreeMonths(long timeStamp1, long timeStamp2, TimeZone timeZone) {
        try {
            Calendar c1 = calendar, c2 = secondCalendar;
            c1.setTimeZone(timeZone);
            c2.setTimeZone(timeZone);
            c1.setTimeInMillis(timeStamp1);
            c2.setTimeInMillis(timeStamp2);
            // Only calendar months count, not days. Month 11 of one year against month 0 of the
            // next gives |(-1)*12 + 11| = 1, which is within three months.
            int diff = Math.abs((c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12 + (c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH)));
            return diff < 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized boolean isWithinTwelveMonths(long timeStamp1, long timeStamp2, TimeZone timeZone) {
        Calendar c1 = calendar, c2 = secondCalendar;
        c1.setTimeZone(timeZone);
        c2.setTimeZone(timeZone);
        c1.setTimeInMillis(timeStamp1);
        c2.setTimeInMillis(timeStamp2);
        // The year gap adds 12 per year to the month-index gap, and the absolute value is taken
        // of the sum.
        int diff = Math.abs((c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12 + (c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH)));
        // The same month one year apart gives 12 and so returns false; eleven months apart returns
        // true.
        return diff < 12;
    }

    public boolean isWithinMillis(long timeStamp1, long timeStamp2, Long limitMillis) {
        // limitMillis is unboxed, so a null limit throws NullPointerException.
        return Math.abs(timeStamp1 - timeStamp2) < limitMillis;
    }

    public synchronized boolean isWithinHour(long timeStamp1, long timeStamp2, TimeZone timeZone) {
        // True only when the two instants are strictly less than 3,600,000 ms apart.
        return isWithinMillis(timeStamp1, timeStamp2, 60 * 60 * 1000L);
    }

    public synchronized boolean isHalfHour(long timeStamp) {
        Calendar calendar = this.calendar;
        // The zone is whatever the shared calendar last received from setTimeZoneAll or from
        // another zone-setting method. Minutes 0 and 30 pass whatever the seconds are.
        calendar.setTimeInMillis(timeStamp);
        int minute = calendar.get(Calendar.MINUTE);
        return minute % 30 == 0;
    }

    public synchronized boolean isWholeMinute(long timeStamp) {
        Calendar calendar = this.calendar;
        calendar.setTimeInMillis(timeStamp);
        // Only the seconds field is checked, so a time 500 ms past a whole minute still counts.
        int seconds = calendar.get(Calendar.SECOND);
        return seconds == 0;
    }

    public synchronized boolean isWholeHour(long timeStamp) {
        Calendar calendar = this.calendar;
        calendar.setTimeInMillis(timeStamp);
        // Minute values run from 0 to 59, so this holds only at minute 0, whatever the seconds
        // are.
        int minute = calendar.get(Calendar.MINUTE);
        return minute % 60 == 0;
    }

    public synchronized boolean isWholeHourInZone(long timeStamp, TimeZone timeZone) {
        Calendar calendar = this.calendar;
        // Unlike isWholeHour, this sets the zone first, which matters for zones whose offset is
        // not a whole number of hours.
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timeStamp);
        int minute = calendar.get(Calendar.MINUTE);
        return minute % 60 == 0;
    }

    /**
     * Returns the minutes left until the next local midnight. Example: 22:15 becomes 2215, and
     * hhmmDifference(2215, 2400) = (24-22)*60 + (0-15) = 105. At 00:00 it returns 1440.
     */
    public int getTimeDiffMinutes(Date ts, TimeZone targetTimeZone) {
        if (ts == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        if (targetTimeZone != null) {
            calendar.setTimeZone(targetTimeZone);
        }
        calendar.setTime(ts);
        int hhmm = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        return hhmmDifference(hhmm, 2400);
    }

    public synchronized int getMinuteOfDay(Date dt, TimeZone timeZone) {
        int minutes = -1;
        try {
            Calendar calendar = this.calendar;
            calendar.setTime(dt);
            // Setting the zone after the time keeps the instant and recomputes the fields in the
            // new zone, so 14:30 local gives 14*60 + 30 = 870. If an exception is thrown, -1 is
            // returned.
            calendar.setTimeZone(timeZone);
            minutes = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    public synchronized int getSecondOfHour(Date dt, TimeZone timeZone) {
        int sec = -1;
        try {
            Calendar calendar = this.calendar;
            calendar.setTime(dt);
            calendar.setTimeZone(timeZone);
            // Gives the seconds since the top of the hour, from 0 to 3599. For example, 12:05:07
            // gives 5*60 + 7 = 307. If an exception is thrown, -1 is returned.
            sec = (calendar.get(Calendar.MINUTE) * 60) + calendar.get(Calendar.SECOND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sec;
    }

    // Minutes between two times encoded as HHmm integers
    private int hhmmDifference(int hhmmStart, int hhmmEnd) {
        // Hours and minutes are subtracted separately, so a negative minute part borrows on its
        // own: 1350 to 1420 gives 60 - 30 = 30. The result is negative when the start is later
        // than the end.
        return (hhmmEnd / 100 - hhmmStart / 100) * 60 + (hhmmEnd % 100 - hhmmStart % 100);
    }

    public String formatFullDate(Date date, TimeZone targetTimeZone) {
        Date newDate = new Date(date.getTime());
        SimpleDateFormat format = createWeekdayDateFormat();
        // When the flag is on, the full yyyy-MM-dd HH:mm:ss format replaces the weekday one. That
        // format is shared, so the zone set below stays on it for other callers.
        if (LocaleConfig.isFlagEnabled()) {
            format = getFullDateTimeFormat();
        }
        if (targetTimeZone != null) {
            format.setTimeZone(targetTimeZone);
        }
        if (format.getTimeZone() == null) {
            format.setTimeZone(TimeZone.getDefault());
        }
        return format.format(newDate);
    }

    public String formatByChartType(Date date, int periodType, TimeZone targetTimeZone) {
        Date newDate = new Date(date.getTime());
        SimpleDateFormat format;
        // The order of checks decides overlaps: period types one and two come first, then small
        // periods and the codes 301 and 205, then intraday, then group 600. Anything else gets the
        // full slash date.
        if (PeriodTypeUtils.isTypeTwo(periodType) || PeriodTypeUtils.isTypeOne(periodType)) {
            format = getSlashDateTimeFormat();
        } else if (PeriodTypeUtils.isSmallPeriod(periodType) || periodType == 301 || periodType == 205) {
            format = getSlashMonthDayFormat();
        } else if (PeriodTypeUtils.isIntradayPeriod(periodType)) {
            format = createMonthDayTimeFormat();
        } else if (PeriodTypeUtils.isGroup600(periodType)) {
            format = getSecondsFormat();
        } else {
            format = createSlashDateFormat();
        }
        if (LocaleConfig.isFlagEnabled()) {
            format = getFullDateTimeFormat();
        }
        if (targetTimeZone != null) {
            // The slash, seconds and full-date formats picked above are shared instances, so this
            // zone stays on them for later callers.
            format.setTimeZone(targetTimeZone);
        }
        if (format.getTimeZone() == null) {
            format.setTimeZone(TimeZone.getDefault());
        }
        return format.format(newDate);
    }

    public String formatDateTime(Date dt, TimeZone targetTimeZone) {
        // A new format on each call, so the zone set here reaches no other caller. Outside Chinese
        // locales the time comes before the date.
        SimpleDateFormat format = createDateTimeFormat();
        if (targetTimeZone != null) {
            format.setTimeZone(targetTimeZone);
        }
        if (format.getTimeZone() == null) {
            format.setTimeZone(TimeZone.getDefault());
        }
        return format.format(dt);
    }

    public SimpleDateFormat getLocaleDateFormat() {
        // The day-first UK pattern is used only in debug mode outside Chinese locales.
        if (LocaleConfig.isDebugMode() && !isChineseLocale()) {
            return ukDateFormat;
        }
        return usDateFormat;
    }

    public SimpleDateFormat getFullDateTimeFormat() {
        return fullDateTimeFormat;
    }

    public SimpleDateFormat getShortDateTimeFormat() {
        // Chinese locales get MM-dd HH:mm. Other locales get the month name, day first in debug
        // mode and month first otherwise.
        if (isChineseLocale()) {
            return monthDashDayTimeFormat;
        } else {
            if (LocaleConfig.isDebugMode()) {
                return dayMonthNameTimeFormat;
            }
            return monthNameDayTimeFormat;
        }
    }

    public SimpleDateFormat getMonthDayTimeFormat() {
        // The same three-way choice as getShortDateTimeFormat, but Chinese locales get slashes
        // instead of dashes.
        if (isChineseLocale()) {
            return monthSlashDayTimeFormat;
        } else {
            if (LocaleConfig.isDebugMode()) {
                return dayMonthNameTimeFormat;
            }
            return monthNameDayTimeFormat;
        }
    }

    public SimpleDateFormat getSlashDateTimeFormat() {
        return monthSlashDayTimeFormat;
    }

    public SimpleDateFormat getMonthDayFormat() {
        // The same three-way choice without the time, dashes for Chinese locales.
        if (isChineseLocale()) {
            return monthDashDayFormat;
        } else {
            if (LocaleConfig.isDebugMode()) {
                return dayMonthNameFormat;
            }
            return monthNameDayFormat;
        }
    }

    public SimpleDateFormat getSlashMonthDayFormat() {
        return monthSlashDayFormat;
    }

    public SimpleDateFormat getShortDayFormat() {
        // Day-first in debug mode outside Chinese locales, month-first otherwise. Both are public
        // shared instances.
        if (LocaleConfig.isDebugMode() && !isChineseLocale()) {
            return this.shortUkDateFormat;
        }
        return shortUsDateFormat;
    }

    public SimpleDateFormat createSlashDateFormat() {
        // The create methods return a new format on each call, so a caller may change its zone
        // without affecting anyone else.
        if (isChineseLocale()) {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        } else {
            if (LocaleConfig.isDebugMode()) {
                return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            } else {
                return new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            }
        }
    }

    public SimpleDateFormat createWeekdayDateFormat() {
        if (isChineseLocale()) {
            return new SimpleDateFormat("yyyy/MM/dd E", Locale.CHINA);
        } else {
            if (LocaleConfig.isDebugMode()) {
                return new SimpleDateFormat("dd/MM/yyyy E", Locale.US);
            } else {
                return new SimpleDateFormat("MM/dd/yyyy E", Locale.US);
            }
        }
    }

    public SimpleDateFormat createDateTimeFormat() {
        // Unlike the other create methods, this one has no day-first debug variant.
        if (isChineseLocale()) {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        } else {
            return new SimpleDateFormat("HH:mm MM/dd/yyyy", Locale.US);
        }
    }

    public SimpleDateFormat createMonthDayTimeFormat() {
        if (isChineseLocale()) {
            return new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
        } else {
            if (LocaleConfig.isDebugMode()) {
                return new SimpleDateFormat("dd/MM HH:mm", Locale.US);
            }
            return new SimpleDateFormat("MM/dd HH:mm", Locale.US);
        }
    }

    public SimpleDateFormat getTimeOnlyFormat() {
        return hourMinuteFormat;
    }

    public SimpleDateFormat getSecondsFormat() {
        return timeWithSecondsFormat;
    }

    public SimpleDateFormat getMonthYearFormat() {
        // Year-first with slashes for Chinese locales, month name then year otherwise. There is no
        // debug variant.
        if (isChineseLocale()) {
            return yearMonthSlashFormat;
        } else {
            return monthNameYearFormat;
        }
    }

    public String formatMonthDay(Date date, TimeZone clockTimeZone) {
        SimpleDateFormat format;
        if (isChineseLocale()) {
            format = monthDashDayFormat;
        } else {
            if (LocaleConfig.isDebugMode()) {
                format = dayMonthNameFormat;
            } else {
                format = monthNameDayFormat;
            }
        }
        // clockTimeZone is written into the shared format, so later users of that format inherit
        // it.
        format.setTimeZone(clockTimeZone);
        return format.format(date);
    }

    public void setLocale(Locale locale) {
        // Each rebuilt format starts in the JVM default zone, so a zone from setTimeZoneAll
        // reaches them only if setTimeZoneAll is called after this.
        this.monthNameDayFormat = new SimpleDateFormat("MMM dd", locale);
        this.dayMonthNameFormat = new SimpleDateFormat("dd MMM", locale);
        this.monthNameYearFormat = new SimpleDateFormat("MMM yyyy", locale);
        this.monthNameFormat = new SimpleDateFormat("MMM", locale);
        this.monthNameDayTimeFormat = new SimpleDateFormat("MMM dd HH:mm", locale);
        this.dayMonthNameTimeFormat = new SimpleDateFormat("dd MMM HH:mm", locale);
        this.monthNameDayYearFormat = new SimpleDateFormat("MMM dd yyy", locale);
        this.dayMonthNameYearFormat = new SimpleDateFormat("dd MMM yyy", locale);
        this.monthNameDayTimeWeekdayFormat = new SimpleDateFormat("MMM dd HH:mm E", locale);
        this.dayMonthNameTimeWeekdayFormat = new SimpleDateFormat("dd MMM HH:mm E", locale);

        // Only the language is compared, so any zh locale, whatever its country, makes the US date
        // format year-first.
        if (TextUtils.equals(locale.getLanguage(), Locale.SIMPLIFIED_CHINESE.getLanguage())
                || TextUtils.equals(locale.getLanguage(), Locale.TRADITIONAL_CHINESE.getLanguage())) {
            this.usDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        } else {
            this.usDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        }
        this.ukDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    }

    /**
     * 一个整数值，值变化因为是否大小月以及跨年时所以并不是单调的，
     * 只能用在同一年之内，不同月日的排序比较，不能用在算offset
     */
    public int getMonthDayCode(long timeStamp, TimeZone targetTimeZone) {
        // A new calendar is used on each call, which is why this method needs no lock. MONTH
        // counts from 0, so month index 2, day 5 gives 205.
        Calendar calendar = Calendar.getInstance();
        if (targetTimeZone != null) {
            calendar.setTimeZone(targetTimeZone);
        }
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public Date parseIsoWithZone(String date) {
        // A null or empty string returns the current time without attempting to parse.
        if (TextUtils.isEmpty(date)) {
            return new Date();
        }

        try {
            // The lock makes concurrent callers use the shared format one at a time.
            synchronized (isoWithZoneDateFormat) {
                return isoWithZoneDateFormat.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public String formatMonthDashDay(Date date, TimeZone targetTimeZone) {
        // Locking on the format keeps the zone change and the formatting together against other
        // callers that also lock this object.
        synchronized (monthDashDayFormat) {
            this.monthDashDayFormat.setTimeZone(targetTimeZone);
            return monthDashDayFormat.format(date);
        }
    }


}
