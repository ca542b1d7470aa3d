/*
 * Supplies labels and index↔value mapping for a year wheel and a month wheel. setDate (if used)
 * must come before init, which records that date's year and month and builds both label arrays.
 * Years run from minYear to the present year; month index i stands for month i + 1.
 */
package com.talvidor.library.broker.talvidor.statement.day.datepick;

import android.content.Context;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.DateUtils2;
import com.talvidor.core.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Date;

public class YearMonthModel {


    private int currentYear;
    private int currentMonth;
    /**
     * Year at wheel index 0; getYearIndex and getYearAt both offset from it.
     */
    private int minYear = 2018;
    private String[] yearNames;
    private String[] monthNames;
    private Date date = new Date();

    public void init(Context context) {
        this.currentYear = DateUtils2.getYear(date);
        this.currentMonth = DateUtils2.getMonth(date);
        loadYearNames();
        loadMonthNames(context);
    }

    public void setDate(Date date) {
        this.date = date;

        // A null date falls back to now.
        if (date == null) {
            this.date = new Date();
        }
    }

    public int getMonthIndex() {
        return this.currentMonth - 1;
    }


    /**
     * Assumes the date's year lies between minYear and the current year; earlier years give a
     * negative index.
     */
    public int getYearIndex() {
        return this.currentYear - minYear;
    }

    public void loadMonthNames(Context context) {
        this.monthNames = context.getResources().getStringArray(R.array.months);
    }

    public void loadYearNames() {
        int max = Calendar.getInstance().get(Calendar.YEAR);
        // One entry per year inclusive; e.g. if the current year is minYear + 3, there are 4
        // labels.
        this.yearNames = new String[max - minYear + 1];
        for (int i = 0; i < this.yearNames.length; i++) {
            // Chinese labels get a 年 suffix; other languages show the bare number.
            this.yearNames[i] = (minYear + i) + (DeviceUtils.isChinese()?"年":"");
        }
    }

    public String[] getYearNames() {
        return this.yearNames;
    }

    public String[] getMonthNames() {
        return this.monthNames;
    }

    public int getYearAt(int index) {
        return this.minYear + index;
    }

    public int getMonthAt(int index) {
        return index + 1;
    }


}
