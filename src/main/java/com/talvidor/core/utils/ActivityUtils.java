package com.talvidor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Finding the screen a context belongs to.
 */
public final class ActivityUtils {

    private ActivityUtils() {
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
}
