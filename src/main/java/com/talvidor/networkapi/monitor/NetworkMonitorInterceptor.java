/*
 * OkHttp interceptor that only watches. It records when each method and url last went out, warns
 * on a repeat, and always proceeds with the request unchanged.
 */
package com.talvidor.networkapi.monitor;

import com.talvidor.networkapi.logging.Logger2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * While RepeatRequestSettings is on, logs a url that goes out again within a second of the last
 * time.
 */
public class NetworkMonitorInterceptor implements Interceptor {

    private static final long REPEAT_WINDOW_MS = 1000;
    private static final int MAX_TRACKED = 200;

    /**
     * Access order plus removeEldestEntry keeps the 200 most recently seen keys and drops the
     * least recently used one.
     */
    private final Map<String, Long> lastRequestTimes = new LinkedHashMap<String, Long>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_TRACKED;
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (RepeatRequestSettings.isRepeatEnabled()) {
            String key = request.method() + " " + request.url();
            long now = System.currentTimeMillis();
            Long last;
            // Interceptors run on many calls' threads at once, and LinkedHashMap is not
            // thread-safe.
            synchronized (lastRequestTimes) {
                last = lastRequestTimes.put(key, now);
            }
            // Example: a GET sent 300 ms after the same GET logs "repeat request within 300ms"; at
            // 1000 ms or more nothing is logged.
            if (last != null && now - last < REPEAT_WINDOW_MS) {
                Logger2.warn("NetworkMonitor", "repeat request within " + (now - last) + "ms: " + key);
            }
        }
        return chain.proceed(request);
    }
}
