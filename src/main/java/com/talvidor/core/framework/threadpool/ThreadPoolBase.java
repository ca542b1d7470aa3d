package com.talvidor.core.framework.threadpool;

/**
 * A pool that is created on its first task ({@link #create()}).
 */
public abstract class ThreadPoolBase {
    private volatile ThreadPool pool;

    protected abstract ThreadPool create();

    public void execute(Runnable runnable) {
        if (pool == null) {
            synchronized (this) {
                if (pool == null) {
                    pool = create();
                }
            }
        }
        pool.execute(runnable);
    }
}
