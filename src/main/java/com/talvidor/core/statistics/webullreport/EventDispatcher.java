package com.talvidor.core.statistics.webullreport;

import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.statistics.webullreport.task.ReportUploadTask;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Writes statistics payloads to the event file in the background; {@link EventFileManager}
 * sends the file's events on when it is due.
 */
public class EventDispatcher {
    static final String EVENT_FILE = "stat_events";
    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void send(EventPayload payload) {
        if (payload == null || payload.events.isEmpty()) {
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            ReportUploadTask task = new ReportUploadTask(EVENT_FILE, payload);
            try {
                task.execute();
                task.onSuccess();
            } catch (Exception e) {
                Logger2.error("EventDispatcher", "send failed: " + e);
                task.onFailure();
            }
        });
    }
}
