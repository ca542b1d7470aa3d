package com.talvidor.core.framework.task;

/**
 * Work that computes a result in the background and hands it to {@link #onPostExecute} on the
 * main thread. Run it with {@link TaskExecutor#execute(Runnable)}.
 */
public abstract class BackgroundTask<T> implements Runnable {
    private volatile boolean cancelled;

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        final T result = doInBackground();
        TaskExecutor.post(() -> {
            if (!cancelled) {
                onPostExecute(result);
            }
        });
    }
}
