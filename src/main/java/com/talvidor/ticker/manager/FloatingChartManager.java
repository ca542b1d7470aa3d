package com.talvidor.ticker.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.manager.view.FloatingTouchViewLayout;

/**
 * The floating chart: a small window over other apps with one ticker's trend. A ticker or chart
 * page switches it on (enabled) while it is in front; the pages' foreground listeners show it when
 * the app goes to the background and hide it when the app comes back. shown tells whether it is up.
 */
public class FloatingChartManager {
    public static boolean enabled;
    public static boolean shown;

    private static Context appContext;
    private static FloatingTouchViewLayout floatingView;

    /**
     * Windows over other apps (TYPE_APPLICATION_OVERLAY) need Android 8.0.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Replaces any window already up. Nothing is shown before init, or while the user has not
     * allowed this app to draw over other apps.
     */
    public static void showFloatingChart(TickerKey tickerKey, TickerQuote tickerQuote) {
        if (appContext == null || tickerKey == null || !isSupported() || !Settings.canDrawOverlays(appContext)) {
            return;
        }
        hideFloatingChart();
        FloatingTouchViewLayout view = new FloatingTouchViewLayout(appContext, tickerKey, tickerQuote);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // The window starts docked at the right edge, a third of the way down; the view moves it
        // from there by x and y, counted from the top left.
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = metrics.widthPixels - FloatingTouchViewLayout.normalWidth;
        params.y = metrics.heightPixels / 3;
        view.setParams(params);
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        floatingView = view;
    }

    public static void hideFloatingChart() {
        if (floatingView == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // The window may already be gone with its process state; removing it twice throws.
        try {
            windowManager.removeView(floatingView);
        } catch (IllegalArgumentException ignored) {
        }
        floatingView = null;
    }

    /**
     * The window's own close button: takes it down until the app next goes to the background.
     */
    public static void close() {
        shown = false;
        hideFloatingChart();
    }
}
