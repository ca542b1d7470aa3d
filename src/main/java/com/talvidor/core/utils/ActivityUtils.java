package com.talvidor.core.utils;

import android.content.Context;
import android.content.ContextWrapper;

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
}
