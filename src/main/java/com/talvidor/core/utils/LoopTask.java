package com.talvidor.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A task run on the main thread again and again: the first time after a delay, then once every
 * interval, until it is stopped. A stopped task can be started again.
 */
public abstract class LoopTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            onTime();
            // onTime may have stopped the task.
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    /**
     * One run of the task.
     */
    public abstract void onTime();

    /**
     * Both times in milliseconds; a running task starts its count again.
     */
    public void start(long delay, long interval) {
        this.interval = Math.max(1L, interval);
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, Math.max(0L, delay));
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
