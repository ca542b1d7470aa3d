package com.talvidor.ticker.helper;

import android.app.Activity;

import com.talvidor.ticker.chart.OrientationManager;

/**
 * Sets up the ticker pages' shared helpers when the main screen starts, on the main thread,
 * before any ticker page opens.
 */
public class TickerInitHelper {

    public static void init(Activity activity) {
        // The first getInstance call binds the orientation handler to the calling thread's looper,
        // so it is made here on the main thread.
        OrientationManager.getInstance(activity.getApplicationContext());
    }
}
