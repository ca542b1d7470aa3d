package com.talvidor.core.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar settings of a window.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Draws the window's content under a transparent status bar.
     */
    public static void setTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Light status bar icons, for a page on a dark background.
     */
    public static void setLightStatusBar(Activity activity) {
        StatusBarUtils2.setStatusBarIconMode(activity, false);
    }

    /**
     * Dark status bar icons, for a page on a light background.
     */
    public static void setDarkStatusBar(Activity activity) {
        StatusBarUtils2.setStatusBarIconMode(activity, true);
    }

    /**
     * Status bar icons that suit the current theme.
     */
    public static void refreshStatusBar(Activity activity) {
        if (ThemeUtils.isDarkThemeActive()) {
            setLightStatusBar(activity);
        } else {
            setDarkStatusBar(activity);
        }
    }
}
