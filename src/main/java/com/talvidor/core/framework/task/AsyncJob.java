package com.talvidor.core.framework.task;

/**
 * A piece of background work for {@link TaskExecutor#execute(Runnable)}.
 */
public abstract class AsyncJob implements Runnable {

    public abstract void job();

    @Override
    public void run() {
        job();
    }
}
