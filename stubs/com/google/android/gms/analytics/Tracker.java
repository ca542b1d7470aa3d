/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics; the classes live
 * in play-services-analytics-impl, which is not served), written from the app's calls. Hits are
 * written to the log instead of being sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /**
     * Sends one hit, built by a HitBuilders builder.
     */
    public void send(Map<String, String> params) {
        Log.d(GoogleAnalytics.TAG, "Hit for " + trackingId + ": " + params);
    }
}
