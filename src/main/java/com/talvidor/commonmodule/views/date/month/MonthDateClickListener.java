package com.talvidor.commonmodule.views.date.month;

/**
 * Taps on the day cells of a month view: a day of the month shown, or a day of the month before
 * or after it that fills the first or last row.
 */
public interface MonthDateClickListener {
    void onDateClick(int year, int month, int day);

    void onPrevMonthDateClick(int year, int month, int day);

    void onNextMonthDateClick(int year, int month, int day);
}
