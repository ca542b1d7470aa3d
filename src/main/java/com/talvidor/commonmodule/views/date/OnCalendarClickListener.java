package com.talvidor.commonmodule.views.date;

/**
 * Told about a month calendar: onCalendarDateClick when a day is tapped, onCalendarPageChange when
 * another month is paged in (with the selected day, or the nearest day of that month). Months
 * are 0-based, as in java.util.Calendar.
 */
public interface OnCalendarClickListener {
    void onCalendarDateClick(int year, int month, int day);

    void onCalendarPageChange(int year, int month, int day);
}
