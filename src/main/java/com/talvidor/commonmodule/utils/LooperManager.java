package com.talvidor.commonmodule.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a listener on the main thread every {@code interval} milliseconds while started and not
 * paused. {@link #start()} calls at once, {@link #start(boolean)} with false waits one interval
 * before the first call; {@link #refreshNow()} calls at once and starts the interval again.
 */
public class LooperManager {

    /**
     * What is called on every tick; implement either method. A tick that starts a request calls
     * {@link #finishTask()} when the request ends, so the next tick comes a full interval later.
     */
    public abstract static class RefreshTimerListener {
        private LooperManager looper;

        public void onRefresh() {
            onTick();
        }

        public void onTick() {
        }

        /** The looper was stopped. */
        protected void onStop() {
        }

        /** The task of the last tick has ended: the next tick is counted from now. */
        public void finishTask() {
            if (looper != null) {
                looper.restartInterval();
            }
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshTimerListener listener;
    private long interval;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            fire();
            handler.postDelayed(this, interval);
        }
    };

    public LooperManager(RefreshTimerListener listener, long interval) {
        this.listener = listener;
        this.interval = Math.max(1L, interval);
        if (listener != null) {
            listener.looper = this;
        }
    }

    public void setInterval(long interval) {
        this.interval = Math.max(1L, interval);
    }

    public long getInterval() {
        return interval;
    }

    public boolean isRunning() {
        return running && !paused;
    }

    public void start() {
        start(true);
    }

    public void start(boolean runNow) {
        running = true;
        paused = false;
        handler.removeCallbacks(tick);
        if (runNow) {
            handler.post(tick);
        } else {
            handler.postDelayed(tick, interval);
        }
    }

    public void restart() {
        start(false);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onStop();
        }
    }

    private void restartInterval() {
        if (running && !paused) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }
    }

    public void release() {
        stop();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (running && paused) {
            paused = false;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }
    }

    /** Calls the listener now and, while running, counts the next interval from now. */
    public void refreshNow() {
        fire();
        if (running && !paused) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }
    }

    public void refresh() {
        refreshNow();
    }

    public void runNow() {
        refreshNow();
    }

    public void execute() {
        refreshNow();
    }

    private void fire() {
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
