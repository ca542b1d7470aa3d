package com.talvidor.commonmodule.views.date;

/**
 * Told about the day chosen on a calendar: onDateChanged when the shown date moves (a page of
 * months is turned), onDateSet when a day is picked. Months are 1-based.
 */
public interface DatePickListener {
    void onDateChanged(int year, int month, int day);

    void onDateSet(int year, int month, int day);
}
