package com.talvidor.core.statistics.webullreport;

import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.statistics.webullreport.dispatch.ReportRouter;

/**
 * Sends the app-start step events in the background, in the order they are queued, with the
 * batched (not real-time) reports.
 */
public class AppActiveEventManager {
    private static final AppActiveEventManager instance = new AppActiveEventManager();

    public static AppActiveEventManager getInstance() {
        return instance;
    }

    private volatile boolean enabled = true;

    /** While off, queued start events are dropped instead of sent. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enqueue(ReportBuild build) {
        if (!enabled || build == null || build.params == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            synchronized (AppActiveEventManager.this) {
                if (!enabled) {
                    return;
                }
                EventBatch batch = new EventBatch();
                batch.events.add(build.params);
                ReportRouter.INSTANCE.report(batch);
            }
        });
    }
}
