/*
 * Keeps one process-wide map from string keys to download tasks, reached through a lazily created
 * singleton; the map itself is created on the first put.
 */
package com.talvidor.commonmodule.webview.cache;

import java.util.HashMap;

import com.talvidor.core.framework.download.DownloadTask;

public class DownloadCache {
    private static DownloadCache instance;

    public HashMap<String, DownloadTask> tasks;

    private DownloadCache() {
    }

    public synchronized static DownloadCache getInstance () {
        if (instance == null) {
            instance = new DownloadCache();
        }
        return instance;
    }

    public DownloadTask getTask(String key) {
        return tasks == null ? null : tasks.get(key);
    }

    /**
     * A second put with the same key replaces the earlier task.
     */
    public void putTask(String key, DownloadTask task) {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        tasks.put(key, task);
    }
}
