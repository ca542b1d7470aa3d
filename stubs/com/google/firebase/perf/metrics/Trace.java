/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), written from
 * the app's calls. A trace measures the time from start() to stop() and carries string
 * attributes; on stop it is written to the log instead of being uploaded.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private static final String TAG = "FirebasePerformance";

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1;
    private long stopTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        if (startTime >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started");
            return;
        }
        if (stopTime >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already stopped");
            return;
        }
        stopTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "Trace '" + name + "' took " + (stopTime - startTime) + " ms, attributes " + attributes);
    }

    public void putAttribute(String attribute, String value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public Map<String, String> getAttributes() {
        synchronized (attributes) {
            return new HashMap<>(attributes);
        }
    }
}
