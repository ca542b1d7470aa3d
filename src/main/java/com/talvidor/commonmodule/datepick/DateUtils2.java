/*
 * Static helpers that read or build Dates through a default-zone Calendar, plus a screen-width
 * lookup.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    public static int getYear(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance.get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance.get(Calendar.MONTH) + 1;
    }


    /**
     * Takes a 1-based month. Seconds and milliseconds stay those of the current time, because set
     * does not touch them.
     */
    public static Date createDate(int year, int month, int day, int hour, int minute) {
        Calendar instance = Calendar.getInstance();
        instance.set(year, month - 1, day, hour, minute);
        return instance.getTime();
    }

    /**
     * Passes month straight to Calendar, which counts months from 0, so 0 is January.
     */
    public static Date createDateRaw(int year, int month, int day, int hour, int minute) {
        Calendar instance = Calendar.getInstance();
        instance.set(year, month, day, hour, minute);
        return instance.getTime();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the default display's metrics, giving its width in pixels.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
