package com.talvidor.ticker.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Screenshots of a chart screen for sharing and saving, drawn by ScreenshotUtils. Each returns
 * null when the activity has no window or the view is not laid out yet.
 */
public class ChartScreenshotUtils {

    /** The whole window, status bar area included. */
    public static Bitmap capture(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return captureLaidOut(activity.getWindow().getDecorView());
    }

    public static Bitmap captureScreen(Activity activity) {
        return capture(activity);
    }

    /** The activity's content only, without the window decoration. */
    public static Bitmap captureChart(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return captureLaidOut(activity.findViewById(android.R.id.content));
    }

    private static Bitmap captureLaidOut(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return ScreenshotUtils.captureView(view);
    }
}
