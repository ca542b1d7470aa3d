/*
 * Thin wrappers over android.util.Log debug output.
 */
package com.talvidor.core.statistics.matrix.core.util;

import android.util.Log;

public class Logger {

    /**
     * Without args, no formatting is done, so a message containing % is logged unchanged.
     */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
