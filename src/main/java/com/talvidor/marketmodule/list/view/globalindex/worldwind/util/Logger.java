// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind.util;

import android.util.Log;

/**
 * Log messages of the globe classes, under one tag.
 */
public final class Logger {
    private static final String TAG = "Globe";

    private Logger() {
    }

    /**
     * Logs "className.methodName: message" at level (a Log priority) and returns that text.
     */
    public static String logMessage(int level, String className, String methodName, String message) {
        String text = className + "." + methodName + ": " + message;
        Log.println(level, TAG, text);
        return text;
    }
}
