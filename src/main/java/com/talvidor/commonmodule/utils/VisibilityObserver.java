package com.talvidor.commonmodule.utils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Tells a screen when its activity comes into sight (started) and goes out of sight (stopped),
 * e.g. when the app goes to the background and back.
 */
public class VisibilityObserver {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private final Activity activity;

    public VisibilityObserver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Follows owner (the screen's activity); nothing happens when it has no lifecycle.
     */
    public void observe(VisibilityListener listener, Object owner) {
        Object lifecycleOwner = owner != null ? owner : activity;
        if (listener == null || !(lifecycleOwner instanceof LifecycleOwner)) {
            return;
        }
        ((LifecycleOwner) lifecycleOwner).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner source) {
                listener.onVisibilityChanged(true);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner source) {
                listener.onVisibilityChanged(false);
            }
        });
    }
}
