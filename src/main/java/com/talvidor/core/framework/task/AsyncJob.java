package com.talvidor.core.framework.task;

/**
 * A piece of background work for {@link TaskExecutor#execute(Runnable)}.
 */
public abstract class AsyncJob implements Runnable {

    public abstract void job();

    /** Runs once the job is done (on the same thread); nothing by default. */
    public void afterJob() {
    }

    @Override
    public void run() {
        job();
        afterJob();
    }
}
