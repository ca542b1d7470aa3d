package com.talvidor.core.framework.task;

import com.talvidor.networkapi.logging.Logger2;

/**
 * A task posted to a thread: {@link #execute()} does the work; an exception it throws is logged
 * and does not reach the thread.
 */
public abstract class SimpleTask implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger2.error("SimpleTask", "task failed: " + e);
        }
    }
}
