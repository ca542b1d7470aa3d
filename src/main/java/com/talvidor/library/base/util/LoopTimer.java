package com.talvidor.library.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick on the main thread after delayMillis and then every periodMillis, as long as the
 * listener says its owner is alive. stop() pauses (start() resumes), cancel() ends the loop.
 */
public class LoopTimer {

    public interface LoopListener {
        /**
         * False once the owner is gone; the loop then ends by itself.
         */
        boolean isAlive();

        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final long periodMillis;
    private LoopListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || listener == null) {
                return;
            }
            if (!listener.isAlive()) {
                cancel();
                return;
            }
            listener.onTick();
            if (running) {
                handler.postDelayed(this, periodMillis);
            }
        }
    };

    public LoopTimer(long delayMillis, long periodMillis, LoopListener listener) {
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
        this.listener = listener;
    }

    public void start() {
        if (running || listener == null) {
            return;
        }
        running = true;
        handler.postDelayed(tick, delayMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Ends the loop for good and lets go of the listener.
     */
    public void cancel() {
        stop();
        listener = null;
    }
}
