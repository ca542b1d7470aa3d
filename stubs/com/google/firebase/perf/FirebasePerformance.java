/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), written from
 * the app's calls. Nothing is sent to Firebase: traces are timed on the device and logged when
 * they stop.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
