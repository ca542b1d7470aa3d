/*
 * A lazily created singleton that queues Runnables on a Handler bound to the main looper, so work
 * posted from any thread runs later on the main thread, in posting order.
 */
package com.talvidor.core.statistics.matrix.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadPoster {

    private static volatile MainThreadPoster instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadPoster getInstance() {
        // The lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (MainThreadPoster.class) {
                if (instance == null) {
                    instance = new MainThreadPoster();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
