/*
 * Holds the year range for the year wheel: labels run from minYear up to the current calendar
 * year, and the start date fixes which year is selected. init must be called before getYears or
 * getCurrentIndex, since it sets the selected year and builds the labels. Rows map to years as
 * minYear plus the index.
 */
package com.talvidor.library.broker.talvidor.statement.month.datepick;

import android.content.Context;

import com.talvidor.commonmodule.datepick.DateUtils2;

import java.util.Calendar;
import java.util.Date;

public class YearWheelModel {

    private Date startDate = new Date();
    /**
     * Default lower bound, replaced only when setMinYear is called before init.
     */
    private int minYear = 2018;
    private int year;

    private String[] years;


    public void init(Context context) {
        this.year = DateUtils2.getYear(startDate);
        buildYears();
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        // A null date falls back to now, so init always has a date to read the year from.
        if (this.startDate == null) {
            this.startDate = new Date();
        }
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getCurrentIndex() {
        // Index of the start year among the labels; e.g. start 2020 with minimum 2018 gives 2.
        return year - minYear;
    }

    public void buildYears() {
        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        // One label per year, both ends included; e.g. 2018 to 2024 gives 7 labels, "2018" to
        // "2024". A minimum one year after the current year gives an empty array, and two or more
        // years after gives a negative size, which throws NegativeArraySizeException.
        years = new String[maxYear - minYear + 1];
        for (int i = 0; i < years.length; i++) {
            int y = minYear + i;
            years[i] = y + "";
        }
    }

    public String[] getYears() {
        return years;
    }

    public int getYearAt(int index) {
        return minYear + index;
    }
}
