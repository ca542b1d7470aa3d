/*
 * Wraps Crashlytics logging and exception recording behind a lazily created singleton, and prints
 * any exception the SDK throws so it never reaches the caller.
 */
package com.talvidor.productapi;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {
    private static CrashReporter instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void log(String log) {
        try {
            FirebaseCrashlytics.getInstance().log(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordException(Exception ex) {
        try {
            FirebaseCrashlytics.getInstance().recordException(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
