/*
 * Runs portfolio list work off the main thread. Each TaskScope gets one manager with its own
 * worker thread, which takes TaskCallback objects from a blocking queue in FIFO order. The worker
 * calls produce, then posts onResult to the main looper together with the manager's forceRefresh
 * flag. getManager creates managers lazily, and the constructor starts the thread. clearAll stops
 * every worker, drops queued tasks and forgets the managers, so a later getManager call builds a
 * new manager with a new thread.
 */
package com.talvidor.portfoliosmodule.list.formatter;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.networkapi.logging.Logger2;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class PortfolioTaskManager {

    private String TAG = PortfolioTaskManager.class.getSimpleName();
    private static HashMap<TaskScope, PortfolioTaskManager> managers = new HashMap<>();

    private volatile boolean running = true;
    /**
     * Read on the main thread when a result is delivered, not when the task is submitted, so a
     * setForceRefresh call made while a task is running changes the flag its result receives.
     */
    private boolean forceRefresh = false;
    private TaskScope portfolioCache;
    private Thread workerThread;
    private LinkedBlockingQueue<TaskCallback> taskQueue = new LinkedBlockingQueue<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum TaskScope {
        PORTFOLIO,
        REGION,
        ALL_REGION,
        SORT,
    }

    public interface TaskCallback<T> {
        T produce();

        void onResult(T data, boolean forceRefresh);
    }

    private PortfolioTaskManager(TaskScope portfolioCache) {
        this.portfolioCache = portfolioCache;
        // The thread name includes the scope, for example "PortfolioTaskManager:SORT".
        workerThread = new Thread("PortfolioTaskManager:" + this.portfolioCache.name()) {
            @Override
            public void run() {
                while (running) {
                    try {
                        // take blocks until a task arrives; the interrupt sent by clearAll wakes
                        // it with InterruptedException.
                        TaskCallback task = taskQueue.take();
                        long start = System.currentTimeMillis();
                        // Only InterruptedException is caught here, so a runtime exception from
                        // produce ends this worker's loop.
                        Object produce = task.produce();
                        Logger2.log("PortfolioTaskManager", task.getClass().getSimpleName() + "  :  " + (System.currentTimeMillis() - start));
                        // 结果回到主线程分发
                        mainHandler.post(() -> {
                            deliver(task, produce);
                        });
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. The loop then re-checks running, which
                        // clearAll has already set to false, so the thread exits.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            private void deliver(TaskCallback cb, Object result) {
                cb.onResult(result, forceRefresh);
            }
        };
        workerThread.start();
    }

    public static synchronized PortfolioTaskManager getManager(TaskScope portfolioCache) {
        PortfolioTaskManager cache = managers.get(portfolioCache);
        if (cache == null) {
            cache = new PortfolioTaskManager(portfolioCache);
            managers.put(portfolioCache, cache);
        }
        return cache;
    }

    public void submit(TaskCallback task) {
        // The queue is created without a capacity limit, so offer does not block and returns to
        // the caller at once.
        this.taskQueue.offer(task);
    }

    public static synchronized void clearAll() {
        Collection<PortfolioTaskManager> values = managers.values();
        for (PortfolioTaskManager value : values) {
            // running is cleared before the interrupt, so the woken worker leaves its loop instead
            // of waiting for another task.
            value.running = false;
            value.taskQueue.clear();
            value.workerThread.interrupt();
        }
        managers.clear();
    }

    /**
     * Any non-zero value turns the flag on, for example 2 gives true and 0 gives false.
     */
    public void setForceRefresh(int forceRefresh) {
        this.forceRefresh = forceRefresh != 0;
    }
}
