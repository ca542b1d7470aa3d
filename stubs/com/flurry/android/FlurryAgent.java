/*
 * Stand-in for Flurry analytics (com.flurry.android:analytics), written from the app's calls. The app's
 * Flurry key is a setting of the maker's builds that this project does not have, and the library refuses
 * to start without one; nothing is sent: the start and each session are written to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
        Log.d(TAG, "session start: " + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getName());
    }

    public static final class Builder {
        private int performanceMetrics;

        public Builder withPerformanceMetrics(int metrics) {
            performanceMetrics = metrics;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.d(TAG, "started for " + context.getPackageName() + " (performance metrics " + performanceMetrics
                    + (apiKey == null || apiKey.isEmpty() ? ", no key" : "") + ")");
        }
    }
}
