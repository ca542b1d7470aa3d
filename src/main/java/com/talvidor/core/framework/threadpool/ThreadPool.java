package com.talvidor.core.framework.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of worker threads.
 */
public class ThreadPool {
    private final ThreadPoolExecutor executor;

    private ThreadPool(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * @param name             prefix of the threads' names
     * @param coreSize         threads kept while idle
     * @param maxSize          most threads at once
     * @param keepAlive        how long an extra idle thread lives
     * @param unit             unit of keepAlive
     * @param allowCoreTimeout core threads end too after keepAlive
     */
    public static ThreadPool build(String name, int coreSize, int maxSize, long keepAlive, TimeUnit unit, boolean allowCoreTimeout) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        int max = Math.max(coreSize, maxSize);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, max, keepAlive, unit, new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(allowCoreTimeout);
        return new ThreadPool(executor);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
