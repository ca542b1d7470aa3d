/*
 * Reads loosely typed date values (Date, Calendar, numbers, digits or server text) into Date,
 * Calendar or milliseconds, writes them as display text, and compares them. Reading goes through
 * dateOf, which tries each server pattern in turn, or parseStrict, which tries a single
 * non-lenient pattern. Most writers go through write, which reads the value in the chosen zone and
 * formats it there. Each call builds a fresh SimpleDateFormat, so no formatter is shared between
 * threads. A zone and a pattern that both arrive as Object are told apart by isZone. Most public
 * methods are thin entry points that fix a pattern or zone on these few helpers.
 */
package com.talvidor.commonmodule.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date text for lists, charts, news and orders. A date may come as a Date, a Calendar, epoch
 * milliseconds (a number or digits) or server text such as "2024-01-31", "2024-01-31 09:30:00"
 * or "2024-01-31T09:30:00.000+0000". A time zone may come as a TimeZone or its id; without one
 * the device zone is used. Anything that does not read as a date shows as "--".
 */
public class DateUtils2 {

    /**
     * US market time: option expiry dates and market calendars are given in New York time.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("America/New_York");
    /**
     * This and the next field are the same TimeZone object as DEFAULT_TIME_ZONE under other names;
     * changing one of them does not change the others.
     */
    public static final TimeZone defaultTimeZone = DEFAULT_TIME_ZONE;
    public static final TimeZone easternZone = DEFAULT_TIME_ZONE;

    public static final String EMPTY_TEXT = "--";

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "HH:mm";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_PATTERN = "MM/dd/yyyy";
    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Order matters because DateFormat.parse(String) accepts a text once a prefix of it matches.
     * Longer patterns therefore come first, so that a date-time text reaches DATE_TIME_PATTERN
     * before "yyyy-MM-dd" can match it and drop the time. "Z" reads a numeric offset such as
     * "+0000", and text carrying an offset ignores the zone passed in.
     */
    private static final String[] SERVER_PATTERNS = {
            ISO_PATTERN, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", DATE_TIME_PATTERN,
            "yyyy-MM-dd HH:mm", DATE_PATTERN, "yyyy/MM/dd", "yyyyMMdd", "yyyy-MM"
    };
    /**
     * Built once when the class loads. A String counts as a zone only when it exactly matches an
     * id the platform lists, such as "America/New_York"; any other text is treated as a pattern.
     */
    private static final Set<String> ZONE_IDS = new HashSet<>(Arrays.asList(TimeZone.getAvailableIDs()));

    /*============================== reading ==============================*/

    private static boolean isZone(Object value) {
        // Null, and pattern texts such as "HH:mm", are not zones.
        return value instanceof TimeZone || (value instanceof String && ZONE_IDS.contains(value));
    }

    private static TimeZone zoneOf(Object value) {
        if (value instanceof TimeZone) {
            return (TimeZone) value;
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            // An id the platform does not know gives GMT from TimeZone.getTimeZone rather than an
            // error.
            return TimeZone.getTimeZone((String) value);
        }
        // Null, the empty text and any other type all fall back to the device zone.
        return TimeZone.getDefault();
    }

    private static SimpleDateFormat formatOf(String pattern, TimeZone zone) {
        // The default locale affects names such as "MMM" in formatExpireDateDetail, but not the
        // numeric patterns.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format;
    }

    /**
     * The value as a Date, or null when it is empty or reads as no date.
     */
    private static Date dateOf(Object value, TimeZone zone) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            // Numbers are epoch milliseconds. A Double loses its fraction through longValue.
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        // Nine or more digits are read as epoch milliseconds before any pattern is tried, so an
        // eight-digit yyyyMMdd text still reaches the "yyyyMMdd" pattern instead of being taken as
        // a millisecond count.
        if (text.matches("\\d{9,}")) {
            return new Date(Long.parseLong(text));
        }
        // The first pattern that parses wins. When no pattern parses, the result is null, which
        // callers turn into "--", 0 or false.
        for (String pattern : SERVER_PATTERNS) {
            Date date = parseStrict(text, pattern, zone);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Date parseStrict(String text, String pattern, TimeZone zone) {
        try {
            SimpleDateFormat format = formatOf(pattern, zone);
            // Non-lenient, so out-of-range fields such as month 13 or hour 25 fail instead of
            // rolling over into the next year or day.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    public static Date parse(Object value, String pattern) {
        return parseDate(value, pattern);
    }

    public static Date parseDate(Object value) {
        return dateOf(value, TimeZone.getDefault());
    }

    public static Date parseDate(Object value, String pattern) {
        return parseDate(value, pattern, null);
    }

    public static Date parseDate(Object value, String pattern, Object zone) {
        // The empty text gives null before any pattern is tried.
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return null;
        }
        // Dates, calendars and numbers ignore the pattern. Only text is held to the one given
        // pattern, with no fallback to the server patterns, although trailing text past the
        // pattern is still accepted by parse.
        if (!(value instanceof CharSequence)) {
            return dateOf(value, zoneOf(zone));
        }
        return parseStrict(value.toString().trim(), pattern, zoneOf(zone));
    }

    public static Date parseDateInZone(Object value, String pattern, Object zone) {
        return parseDate(value, pattern, zone);
    }

    public static Date toDate(Object value) {
        return dateOf(value, TimeZone.getDefault());
    }

    public static Date toDate(Object value, String pattern) {
        return parseDate(value, pattern);
    }

    public static Calendar parseCalendar(Object value) {
        // The text is read in the device zone and the calendar is set in the device zone.
        return calendarOf(dateOf(value, TimeZone.getDefault()), TimeZone.getDefault());
    }

    public static Calendar parseCalendar(Object value, String pattern) {
        return parseCalendar(value, pattern, null);
    }

    public static Calendar parseCalendar(Object value, String pattern, Object zone) {
        // The calendar uses the same zone the text was read in, so its fields give back the
        // wall-clock values the text showed.
        return calendarOf(parseDate(value, pattern, zone), zoneOf(zone));
    }

    public static Calendar toCalendar(Object value, String pattern) {
        return parseCalendar(value, pattern);
    }

    /**
     * A date that does not read gives null.
     */
    private static Calendar calendarOf(Date date, TimeZone zone) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        return calendar;
    }

    public static Long parseToMillis(Object value) {
        Date date = dateOf(value, TimeZone.getDefault());
        // An unreadable value gives 0 rather than null, which callers cannot tell apart from the
        // epoch start.
        return date == null ? 0L : date.getTime();
    }

    /*============================== patterns ==============================*/

    public static String getDatePattern() {
        // This getter and every other getter down to getDateFormatter return the same "yyyy-MM-dd"
        // pattern.
        return DATE_PATTERN;
    }

    public static String getDateFormat() {
        return DATE_PATTERN;
    }

    public static String getDefaultPattern() {
        return DATE_PATTERN;
    }

    public static String defaultPattern() {
        return DATE_PATTERN;
    }

    public static String getDefaultFormat() {
        return DATE_PATTERN;
    }

    public static String getDefaultDatePattern() {
        return DATE_PATTERN;
    }

    public static String getDefaultDateFormat() {
        return DATE_PATTERN;
    }

    public static String getDateFormatter() {
        return DATE_PATTERN;
    }

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public static String today() {
        // Uses the device zone, so near midnight the result can differ from the date in New York.
        return formatOf(DATE_PATTERN, TimeZone.getDefault()).format(new Date());
    }

    public static String getToday() {
        return today();
    }

    public static String currentDate() {
        return today();
    }

    public static String getTimePattern() {
        return TIME_PATTERN;
    }

    public static String getDateTimeFormat() {
        return DATE_TIME_PATTERN;
    }

    public static String getDateTimePattern() {
        return DATE_TIME_PATTERN;
    }

    public static String getDisplayDatePattern() {
        return DISPLAY_DATE_PATTERN;
    }

    public static String getDisplayDateFormat() {
        return DISPLAY_DATE_PATTERN;
    }

    public static String getDisplayFormat() {
        return DISPLAY_DATE_PATTERN;
    }

    public static String getMonthPattern() {
        return "yyyy-MM";
    }

    public static SimpleDateFormat getIsoFormat() {
        return formatOf(DATE_PATTERN, TimeZone.getDefault());
    }

    /*============================== writing ==============================*/

    private static String write(Object value, String pattern, Object zone) {
        // One zone serves both to read text that has no offset of its own and to write the result.
        // A "yyyy-MM-dd" text written with DATE_PATTERN in the same zone therefore comes back
        // unchanged, whatever the zone.
        TimeZone timeZone = zoneOf(zone);
        Date date = dateOf(value, timeZone);
        if (date == null) {
            return EMPTY_TEXT;
        }
        // A null or empty pattern falls back to DATE_PATTERN.
        return formatOf(TextUtils.isEmpty(pattern) ? DATE_PATTERN : pattern, timeZone).format(date);
    }

    public static String formatDate(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    /**
     * (value, pattern), (value, timeZone) or (value, today()): a date in place of the pattern
     * formats with the date pattern.
     */
    public static String formatDate(Object value, Object patternOrZone) {
        // The zone check comes first, so a known zone id in the second slot is never used as a
        // pattern.
        if (isZone(patternOrZone)) {
            return write(value, DATE_PATTERN, patternOrZone);
        }
        // A real pattern such as "yyyy-MM-dd" has letters, does not read as a date and passes on.
        // A date text in that slot would otherwise be used as a pattern made only of literal
        // digits and dashes, and every value would print that same text.
        if (patternOrZone instanceof String && dateOf(patternOrZone, TimeZone.getDefault()) != null) {
            return write(value, DATE_PATTERN, null);
        }
        // Null reaches write as a null pattern and becomes DATE_PATTERN.
        return write(value, patternOrZone == null ? null : patternOrZone.toString(), null);
    }

    /**
     * A chart point's day as a Date: the day its text names, else its time in milliseconds, so
     * that two series of the same days match on it.
     */
    public static Date formatDate(String dateStr, long date) {
        // The text is tried first. The millisecond value is used only when the text is null, empty
        // or unreadable.
        Date day = dateOf(dateStr, TimeZone.getDefault());
        return day == null ? new Date(date) : day;
    }

    public static String formatDate(Object value, String pattern, Object zone) {
        return write(value, pattern, zone);
    }

    public static String formatDateInZone(Object value, String pattern, Object zone) {
        return write(value, pattern, zone);
    }

    public static String format(Object value, String pattern) {
        return write(value, pattern, null);
    }

    public static String format(Object value, String pattern, Object zone) {
        return write(value, pattern, zone);
    }

    public static String formatTo(Object value, String pattern) {
        return write(value, pattern, null);
    }

    public static String formatDefault(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String formatDateOnly(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String formatDateString(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String formatDateText(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String formatDatePart(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String getYearMonthDay(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String formatTradeDate(Object value) {
        return write(value, DATE_PATTERN, null);
    }

    public static String formatDisplayDate(Object value) {
        return write(value, DISPLAY_DATE_PATTERN, null);
    }

    public static String formatLocalizedDate(Object value, Object zone) {
        return write(value, DISPLAY_DATE_PATTERN, zone);
    }

    public static String formatShortDate(Object value) {
        // Month and day in New York time, so a moment just after midnight UTC shows the previous
        // day.
        return write(value, "MM/dd", DEFAULT_TIME_ZONE);
    }

    /**
     * Expiry dates are market dates, so they are read and shown in New York time.
     */
    public static String formatExpireDate(Object value) {
        return write(value, DISPLAY_DATE_PATTERN, DEFAULT_TIME_ZONE);
    }

    public static String formatOptionExpireDate(Object value) {
        return write(value, DISPLAY_DATE_PATTERN, DEFAULT_TIME_ZONE);
    }

    public static String formatExpireDateDetail(Object value) {
        return write(value, "MMM dd, yyyy", DEFAULT_TIME_ZONE);
    }

    public static String formatDateTime(Object value) {
        return write(value, DATE_TIME_PATTERN, null);
    }

    public static String formatDateTime(Object value, Object zone) {
        return write(value, DATE_TIME_PATTERN, zone);
    }

    public static String formatDateTimeSg(Object value, boolean withSeconds) {
        // Always Singapore time, whatever the device zone.
        return write(value, withSeconds ? DATE_TIME_PATTERN : "yyyy-MM-dd HH:mm", TimeZone.getTimeZone("Asia/Singapore"));
    }

    public static String formatTimestamp(Object value) {
        return write(value, DATE_TIME_PATTERN, null);
    }

    public static String formatTimeString(Object value) {
        return write(value, DATE_TIME_PATTERN, null);
    }

    public static String formatTime(Object value) {
        return write(value, TIME_PATTERN, null);
    }

    /**
     * (value, pattern) or (value, timeZone).
     */
    public static String formatTime(Object value, Object patternOrZone) {
        if (isZone(patternOrZone)) {
            return write(value, TIME_PATTERN, patternOrZone);
        }
        // Null falls back to "HH:mm" in the device zone.
        return write(value, patternOrZone == null ? TIME_PATTERN : patternOrZone.toString(), null);
    }

    /**
     * (value, pattern, timeZone) or (value, timeZone, pattern).
     */
    public static String formatTime(Object value, Object first, Object second) {
        // Argument order is decided only by whether first is a zone. Otherwise first is the
        // pattern and second the zone, where null gives the device zone.
        if (isZone(first)) {
            return write(value, second == null ? TIME_PATTERN : second.toString(), first);
        }
        return write(value, first == null ? TIME_PATTERN : first.toString(), second);
    }

    public static String formatTradeTime(Object value, String pattern, Object zone) {
        return write(value, pattern, zone);
    }

    public static String formatNow(String pattern) {
        return write(new Date(), pattern, null);
    }

    public static String formatNow(String pattern, Object zone) {
        return write(new Date(), pattern, zone);
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String formatCurrentTime(String pattern, Object zone) {
        return formatNow(pattern, zone);
    }

    public static String formatCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentTimeString() {
        return formatNow(DATE_TIME_PATTERN);
    }

    /**
     * News, posts and feed items: "HH:mm" today, "MM-dd HH:mm" this year, else the full date.
     */
    private static String relative(Object value) {
        // An unreadable value gives "--" before the clock is read.
        Date date = dateOf(value, TimeZone.getDefault());
        if (date == null) {
            return EMPTY_TEXT;
        }
        long now = System.currentTimeMillis();
        // "Same day" is judged in the device zone by isSameDay, not by a 24-hour difference.
        if (isSameDay(date.getTime(), now)) {
            return write(date, TIME_PATTERN, null);
        }
        Calendar then = calendarOf(date, TimeZone.getDefault());
        Calendar current = calendarOf(new Date(now), TimeZone.getDefault());
        // Both calendars are in the device zone. A time from an earlier year skips the "MM-dd
        // HH:mm" form and shows only its date, without the time.
        if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return write(date, "MM-dd HH:mm", null);
        }
        return write(date, DATE_PATTERN, null);
    }

    public static String formatNewsTime(Object value) {
        return relative(value);
    }

    public static String formatNewsDate(Object value) {
        return relative(value);
    }

    public static String formatShareTime(Object value) {
        return write(value, "yyyy-MM-dd HH:mm", null);
    }

    public static String formatHeaderDate(Object value) {
        return write(value, DISPLAY_DATE_PATTERN, null);
    }

    public static String formatPostTime(Object value) {
        return relative(value);
    }

    public static String formatPostDate(Object value) {
        return relative(value);
    }

    public static String formatDateFromCloud(Object value) {
        return relative(value);
    }

    /**
     * The time left between now and end as {days, hours, minutes, seconds}, each two digits;
     * all "00" once end has passed.
     */
    public static String[] formatRemainingTime(long now, long end) {
        // A past end is clamped to zero. Example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute
        // and 1 second, so {"01","01","01","01"}. %02d is only a minimum width, so 100 days or
        // more shows three digits.
        long left = Math.max(end - now, 0L);
        long days = TimeUnit.MILLISECONDS.toDays(left);
        long hours = TimeUnit.MILLISECONDS.toHours(left) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(left) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(left) % 60;
        return new String[]{
                String.format(Locale.US, "%02d", days),
                String.format(Locale.US, "%02d", hours),
                String.format(Locale.US, "%02d", minutes),
                String.format(Locale.US, "%02d", seconds)
        };
    }

    /*============================== comparing ==============================*/

    public static boolean isSameDay(long first, long second) {
        return isSameDay(first, second, null);
    }

    public static boolean isSameDay(long first, long second, Object zone) {
        // Compares the calendar-day texts in the zone, so 23:59 and 00:01 of the next day count as
        // different days although only two minutes apart.
        SimpleDateFormat format = formatOf("yyyyMMdd", zoneOf(zone));
        return format.format(new Date(first)).equals(format.format(new Date(second)));
    }

    /**
     * The first moment (00:00:00.000) of date's day, in the device's zone.
     */
    public static Date getDayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date uses the current moment.
        calendar.setTime(date == null ? new Date() : date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The last moment (23:59:59.999) of date's day, in the device's zone.
     */
    public static Date getDayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        // The end is found from the next day's start minus one millisecond through Calendar.add,
        // so a day that is 23 or 25 hours long still ends at 23:59:59.999.
        calendar.setTime(getDayStart(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static boolean isSameMinute(long first, long second) {
        return isSameMinute(first, second, null);
    }

    public static boolean isSameMinute(long first, long second, Object zone) {
        // The same text comparison as isSameDay, down to the minute, so 10:00:59 and 10:01:00
        // differ.
        SimpleDateFormat format = formatOf("yyyyMMddHHmm", zoneOf(zone));
        return format.format(new Date(first)).equals(format.format(new Date(second)));
    }

    /**
     * True when date lies between start and end, both ends included; a missing bound is open.
     */
    public static boolean isInRange(Date date, Date start, Date end) {
        if (date == null) {
            return false;
        }
        // A date equal to start or end counts as inside.
        return (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    /**
     * 1, 0 or -1 as first is after, on or before second; a text that does not read counts as
     * the earliest.
     */
    public static int compareDates(Object first, Object second, String pattern) {
        Date a = parseDate(first, pattern);
        Date b = parseDate(second, pattern);
        // Unreadable values count as Long.MIN_VALUE, so two unreadable values compare as 0 and
        // either one sorts before any real date.
        long x = a == null ? Long.MIN_VALUE : a.getTime();
        long y = b == null ? Long.MIN_VALUE : b.getTime();
        return Long.compare(x, y);
    }

    /**
     * The wall-clock time of date in from, read as the same wall-clock time in to.
     */
    /**
     * Whole days from fromMillis to the date that value gives (parsed with pattern in zone); 0
     * when value does not parse. Later dates count positive.
     */
    public static int daysBetween(Object value, String pattern, Object zone, long fromMillis) {
        Date date = parseDate(value, pattern, zone);
        if (date == null) {
            return 0;
        }
        // toDays truncates toward zero: 36 hours ahead gives 1 and 36 hours behind gives -1. The
        // long is then cast to int.
        return (int) TimeUnit.MILLISECONDS.toDays(date.getTime() - fromMillis);
    }

    public static Date convertTimeZone(Date date, Object from, Object to) {
        if (date == null) {
            return null;
        }
        // The wall-clock text in from, including milliseconds, is reparsed in to. Example: 09:30
        // in New York becomes the moment that is 09:30 in Singapore. If the reparse fails, the
        // date comes back unchanged.
        String text = formatOf(DATE_TIME_PATTERN + ".SSS", zoneOf(from)).format(date);
        Date converted = parseStrict(text, DATE_TIME_PATTERN + ".SSS", zoneOf(to));
        return converted == null ? date : converted;
    }

    /**
     * Whole days since 1970-01-01 of the date read in zone.
     */
    public static long dateToDays(Object value, String pattern, Object zone) {
        Date date = parseDate(value, pattern, zone);
        if (date == null) {
            return 0L;
        }
        // The zone offset is added so that the count follows the local calendar day. Example:
        // 22:00 in a UTC-5 zone is 03:00 UTC the next day, but with the -5 hours added it counts
        // as the same local day.
        long offset = zoneOf(zone).getOffset(date.getTime());
        return TimeUnit.MILLISECONDS.toDays(date.getTime() + offset);
    }

    /**
     * Whole days from now until the given time; negative once it has passed.
     */
    public static long daysUntil(Object value) {
        Date date = dateOf(value, TimeZone.getDefault());
        if (date == null) {
            return 0L;
        }
        // Truncates toward zero, so anything less than a full day away, whether ahead or just
        // past, gives 0.
        return TimeUnit.MILLISECONDS.toDays(date.getTime() - System.currentTimeMillis());
    }
}
