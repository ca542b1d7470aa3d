/*
 * Holds a reference date, which defaults to the current time, split by a Calendar into year,
 * 1-based month, day, weekday, hour and minute. From those fields it builds the Integer arrays
 * that fill picker wheel columns. When cyclic is false, the year, month and day lists for the
 * reference period are cut so they start or end at the reference value, and range sets how many
 * years are listed around the reference year. The list methods share one cleared buffer and each
 * returns a new array. generateLabels fills two 365-entry arrays that getDateStrings later
 * returns.
 */
package com.talvidor.commonmodule.datepick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class DateModel {
    private Date date = new Date();
    /**
     * Shared by updateFields, both getDaysInMonth variants and generateLabels. Each sets the time
     * it needs before reading, so calling one changes the calendar state that the next call finds.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Year span used by getYears and getRecentYears. In cyclic mode with year Y and range 5,
     * getYears returns Y-5 through Y+4, which is 10 entries.
     */
    private int range = 5;
    private boolean cyclic = true;

    private int year;
    private int month;
    private int day;
    /**
     * Calendar DAY_OF_WEEK value: 1 is Sunday and 7 is Saturday.
     */
    private int week;
    private int hour;
    private int minute;

    private ArrayList<Integer> numbers = new ArrayList<>();
    private ArrayList<String> strings = new ArrayList<>();

    /**
     * Stays full of nulls until generateLabels runs.
     */
    private String dates[] = new String[365];
    private String labels[] = new String[365];

    public DateModel() {
        updateFields();
    }

    /**
     * A null zone keeps the calendar in the default time zone.
     */
    public DateModel(TimeZone tz) {
        if (tz != null) {
            calendar = Calendar.getInstance(tz);
        }
        updateFields();
    }

    /**
     * Must run after every change to date, or getField and the trimmed lists keep reading the old
     * fields. The month is shifted from Calendar's 0-based value to 1 through 12.
     */
    private void updateFields() {
        Date date = this.date;
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        week = calendar.get(Calendar.DAY_OF_WEEK);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * The range is stored even when the date is null, and a null date becomes the current time.
     */
    public void setDate(Date date, int range) {
        this.date = date;
        this.range = range;
        if (null == this.date) {
            this.date = new Date();
        }
        updateFields();
    }

    /**
     * A null field makes the enum switch throw NullPointerException.
     */
    public int getField(DateField field) {
        switch (field) {
            case HOUR:
                return hour;
            case DAY:
                return day;
            case MINUTE:
                return minute;
            case MOTH:
                return month;
            case WEEK:
                return week;
            case YEAR:
                return year;
        }
        return 0;
    }

    /**
     * Pads values below 10 with a leading zero, so {5, 12} with suffix ":" gives "05:" and "12:".
     */
    public String[] padAndAppend(Integer[] numbers, String suffix) {
        strings.clear();
        for (int i : numbers) {
            String num = (i < 10 ? "0" : "") + i;
            strings.add(num + suffix);
        }
        return strings.toArray(new String[]{});
    }

    public Integer[] getMonthList() {
        return new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    }

    /**
     * In non-cyclic mode for the reference year with reference month 9, this returns 9 through 12.
     */
    public Integer[] setPosition(int year) {
        Integer[] nums;
        if (!cyclic && year == this.year) {
            nums = getNumbersBetween(month, 12);
        } else {
            nums = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        }
        return nums;
    }

    public Integer[] getMonthsOfYear(int year, int currentItem) {
        Integer[] nums;
        if (!cyclic && year == this.year) {
            // Returns the reference month through currentItem, and an empty array when currentItem
            // is below the reference month.
            nums = getNumbersBetween(month, currentItem);
        } else {
            nums = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        }
        return nums;
    }

    public Integer[] getHours(boolean span24) {
        // true gives 0 through 23, false gives 1 through 12.
        return getNumbers(span24 ? 24 : 12, span24);
    }

    /**
     * Returns 1 through 12 whatever the argument.
     */
    public Integer[] getMonthNumbers(boolean b) {
        numbers.clear();
        for (int i = 1; i < 13; i++) {
            numbers.add(i);
        }
        return numbers.toArray(new Integer[]{});
    }

    public Integer[] getMinutes() {
        return getNumbers(60, true);
    }

    /**
     * getNumbers(12, false) gives 1 through 12, and getNumbers(60, true) gives 0 through 59.
     */
    public Integer[] getNumbers(int max, boolean span0) {
        numbers.clear();
        // span0: 0 .. max-1, otherwise 1 .. max
        for (int i = span0 ? 0 : 1; i < (span0 ? max : max + 1); i++) {
            numbers.add(i);
        }
        return numbers.toArray(new Integer[]{});
    }

    /**
     * Both ends are inclusive, so min greater than max yields an empty array.
     */
    public Integer[] getNumbersBetween(int min, int max) {
        numbers.clear();
        for (int i = min; i <= max; i++) {
            numbers.add(i);
        }
        return numbers.toArray(new Integer[]{});
    }

    public Integer[] getYears() {
        numbers.clear();
        if (cyclic) {
            for (int i = year - range; i < year; i++) {
                numbers.add(i);
            }
        }
        numbers.add(year);
        for (int i = year + 1; i < year + range; i++) {
            numbers.add(i);
        }
        return numbers.toArray(new Integer[]{});
    }

    /**
     * Reads a fresh default-zone Calendar set to now, not the reference date, and returns range +
     * 1 years ending at the current one.
     */
    public Integer[] getRecentYears() {
        numbers.clear();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for (int i = currentYear - range; i <= currentYear; i++) {
            numbers.add(i);
        }
        return numbers.toArray(new Integer[]{});
    }

    public Integer[] getDaysInMonth(int year, int month) {
        // month is 1-based: the day before the 1st of the following month is the last day of this month
        calendar.set(year, month, 1);
        // For month 2 of a leap year, set moves to 1 March and one day back lands on 29 February,
        // so max is 29.
        calendar.add(Calendar.DATE, -1);
        int max = calendar.get(Calendar.DAY_OF_MONTH);
        Integer[] nums;
        // For the reference month in non-cyclic mode, the list runs from the reference day to the
        // month's end: day 20 of a 30-day month gives 20 through 30.
        if (!cyclic && year == this.year && month == this.month) {
            nums = getNumbersBetween(this.day, max);
        } else {
            nums = getNumbers(max, false);
        }
        return nums;
    }

    public Integer[] getDaysInMonthByCalendar(int year, int month) {
        calendar.set(year, month, 1);
        calendar.add(Calendar.DATE, -1);
        int max = calendar.get(Calendar.DAY_OF_MONTH);
        Integer[] nums;
        // Same month-length logic, but the reference month is cut to 1 through the reference day.
        if (!cyclic && year == this.year && month == this.month) {
            nums = getNumbersBetween(1, this.day);
        } else {
            nums = getNumbers(max, false);
        }
        return nums;
    }

    public Integer[] getDaysOfCurrentMonth() {
        return getDaysInMonth(year, month);
    }

    /**
     * Returns -1 when the value is absent.
     */
    public int indexOf(int value, Integer[] numbers) {
        for (int i = 0; i < numbers.length; i++) {
            int number = numbers[i];
            if (value == number) {
                return i;
            }
        }
        return -1;
    }

    public String[] getDateStrings() {
        return dates;
    }

    /**
     * Overwrites both arrays and moves the shared calendar 365 days past date. The returned labels
     * array is the same instance on every call.
     */
    public String[] generateLabels(Date date, boolean cn) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 E");
        SimpleDateFormat sdf3 = new SimpleDateFormat("MMM d", Locale.US);

        calendar.setTime(date);
        for (int i = 0; i < 365; i++) {
            String s = sdf.format(calendar.getTime());
            dates[i] = s;
            if (cn) {
                s = sdf2.format(calendar.getTime());
                labels[i] = s;
            } else {
                s = sdf3.format(calendar.getTime());
                // The US pattern gives text such as "Mar 3", so the second token is the day
                // number.
                String[] dayStrings = s.split(" ");
                String num = dayStrings[1];
                int dayOfMonth = Integer.parseInt(num);
                // 11th, 12th and 13th take "th"
                int day_i = (dayOfMonth >= 11 && dayOfMonth <= 13) ? 0 : dayOfMonth % 10;
                // For example, 22 gives digit 2 and "nd", while 12 is forced to 0 and gets "th".
                switch (day_i) {
                    case 1: s += "st"; break;
                    case 2: s += "nd";break;
                    case 3: s += "rd";break;
                    default: s += "th"; break;
                }
                labels[i] = s;
            }
            calendar.add(Calendar.DATE, 1);
        }
        System.out.println(Arrays.toString(labels));
        return labels;
    }

    public boolean isAfternoon() {
        // The hour is 0 through 23, so 12:00 onward counts.
        return hour >= 12;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public enum DateField {
        YEAR, MOTH, DAY, WEEK, HOUR, MINUTE
    }

}
