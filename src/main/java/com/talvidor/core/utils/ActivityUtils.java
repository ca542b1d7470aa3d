package com.talvidor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;

import java.lang.ref.WeakReference;

/**
 * Finding the screen a context belongs to.
 */
public final class ActivityUtils {

    private static WeakReference<Activity> currentActivity;
    private static Context appContext;

    private ActivityUtils() {
    }

    /**
     * Remembers the screen being set up as the current one; held weakly, so it does not outlive
     * its screen.
     */
    public static void initActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Keeps the application context behind the given one.
     */
    public static void initContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The AppCompatActivity a context belongs to, unwrapping context wrappers; null when there is
     * none.
     */
    public static AppCompatActivity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof AppCompatActivity) {
                return (AppCompatActivity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    /**
     * Lets the screen's layout resize above the soft keyboard, so that input fields of order forms
     * stay visible while typing.
     */
    public static void fixActivityLayout(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Gives the screen the theme the user chose, as SuperBaseActivity.loadTheme does for its own
     * screens; without the preference service the screen keeps its theme.
     */
    public static void applyTheme(Activity activity) {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (activity == null || preferenceService == null) {
            return;
        }
        activity.setTheme(ThemeUtils.getThemeStyleRes(preferenceService.getCount()));
    }
}
