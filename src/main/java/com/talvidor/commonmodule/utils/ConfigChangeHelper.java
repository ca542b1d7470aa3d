package com.talvidor.commonmodule.utils;

import android.app.Activity;
import android.graphics.Color;

import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps an activity's status bar in step with the app theme: dark icons on light themes, light
 * ones otherwise. apply does it once; an instance does it on creation and again on every
 * onConfigChanged. In camera mode the bar turns black with light icons over the preview, and
 * leaving it restores the colour the bar had when the helper was made.
 */
public class ConfigChangeHelper {
    private final WeakReference<Activity> activityRef;
    private final int statusBarColor;
    private boolean cameraMode;

    public ConfigChangeHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        statusBarColor = activity.getWindow().getStatusBarColor();
        onConfigChanged();
    }

    public static void apply(Activity activity) {
        if (activity == null) return;
        StatusBarUtils.setStatusBarIconMode(activity, ThemeUtils.isLightFamilyThemeActive());
    }

    public void onConfigChanged() {
        Activity activity = activityRef.get();
        if (activity == null) return;
        if (cameraMode) {
            StatusBarUtils.clearLightStatusBar(activity.getWindow());
            activity.getWindow().setStatusBarColor(Color.BLACK);
        } else {
            apply(activity);
        }
    }

    public void setCameraMode(boolean cameraMode) {
        this.cameraMode = cameraMode;
        Activity activity = activityRef.get();
        if (!cameraMode && activity != null) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
        onConfigChanged();
    }
}
