package com.talvidor.commonmodule.utils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.core.utils.ThemeUtils;

/**
 * Tells a screen whether the app shows its night theme: once when the screen first resumes, then
 * each time it resumes with the theme changed in between.
 */
public class ThemeChangeObserver {

    public interface Listener {
        void onThemeChanged(boolean isNightMode);
    }

    private final Activity activity;
    private Boolean lastNightMode;

    public ThemeChangeObserver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Follows the resumes of owner (the screen's activity); nothing happens when it has no
     * lifecycle.
     */
    public void observe(Listener listener, Object owner) {
        Object lifecycleOwner = owner != null ? owner : activity;
        if (listener == null || !(lifecycleOwner instanceof LifecycleOwner)) {
            return;
        }
        ((LifecycleOwner) lifecycleOwner).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner source) {
                boolean nightMode = ThemeUtils.isDarkThemeActive();
                if (lastNightMode == null || lastNightMode != nightMode) {
                    lastNightMode = nightMode;
                    listener.onThemeChanged(nightMode);
                }
            }
        });
    }
}
