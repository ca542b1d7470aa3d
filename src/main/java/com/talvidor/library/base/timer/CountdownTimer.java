package com.talvidor.library.base.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls each scheduled callback on the main thread once per interval until it is removed.
 */
public class CountdownTimer {

    public interface CountdownCallback {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<CountdownCallback, Runnable> tasks = new HashMap<>();

    /**
     * Ticks the callback every intervalMillis, the first time one interval from now. Scheduling a
     * callback again replaces its earlier schedule.
     */
    public void schedule(final CountdownCallback callback, final long intervalMillis) {
        removeCallback(callback);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                callback.onTick();
                // onTick may have removed the callback.
                if (tasks.get(callback) == this) {
                    handler.postDelayed(this, intervalMillis);
                }
            }
        };
        tasks.put(callback, task);
        handler.postDelayed(task, intervalMillis);
    }

    public void removeCallback(CountdownCallback callback) {
        Runnable task = tasks.remove(callback);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void release() {
        for (Runnable task : tasks.values()) {
            handler.removeCallbacks(task);
        }
        tasks.clear();
    }
}
