package com.talvidor.core.framework.task;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.core.framework.executor.BackgroundExecutor;

/**
 * Runs work in the background ({@link #execute} of an {@link AsyncJob} or a {@link BackgroundTask}) or on the main
 * thread ({@link #post}, and {@link #execute} of any other runnable: the callers hand it view work).
 */
public class TaskExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        if (runnable instanceof AsyncJob || runnable instanceof BackgroundTask) {
            BackgroundExecutor.getInstance().execute(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Runs runnable in the background after delayMillis.
     */
    public static void executeDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(() -> execute(runnable), delayMillis);
    }

    /**
     * Runs runnable on the main thread: at once when already there, else as soon as possible.
     */
    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops runnable if it is still waiting for the main thread; a BackgroundTask also skips
     * its result.
     */
    public static void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
        if (runnable instanceof BackgroundTask) {
            ((BackgroundTask<?>) runnable).cancel();
        }
    }
}
