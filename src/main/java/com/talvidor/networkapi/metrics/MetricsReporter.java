/*
 * Process-wide singleton that forwards metrics bundles to one optional MetricsListener. reportApi
 * passes on only calls whose path was registered through putApi, tagging the bundle with that
 * label. notifyListener passes on everything while a listener is set.
 */
package com.talvidor.networkapi.metrics;

import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

public class MetricsReporter {
    private static MetricsReporter instance;

    private MetricsListener listener;
    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private MetricsReporter() {
    }

    public static synchronized MetricsReporter getInstance() {
        if (instance == null) {
            instance = new MetricsReporter();
        }
        return instance;
    }

    public void setListener(MetricsListener listener) {
        this.listener = listener;
    }

    public void reportApi(String path, Bundle bundle) {
        // Example: after putApi("/v1/user", "user"), a call with encoded path /v1/user gets
        // api="user" added; unregistered paths go nowhere.
        if (listener != null && path != null && cache.get(path) != null) {
            bundle.putString("api", cache.get(path));
            listener.onApiBundle(bundle);
        }
    }

    public void notifyListener(Bundle bundle) {
        if (listener != null) {
            listener.onBundle(bundle);
        }
    }

    /**
     * The key must match the encoded path exactly, since reportApi looks it up by that string.
     */
    public void putApi(String uri, String api) {
        cache.put(uri, api);
    }
}
