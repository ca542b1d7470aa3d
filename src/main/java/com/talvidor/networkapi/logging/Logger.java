/*
 * Static short-form log calls that only choose a priority and a tag, then hand the line to
 * Logger2.write, which does the logcat and file output. Calls without a tag use "Logger", so their
 * lines can be told apart from Logger2's own untagged ones.
 */
package com.talvidor.networkapi.logging;

import android.util.Log;

/**
 * The short-form log calls. Lines go the same way as Logger2's: to logcat and, after
 * Logger2.init, to the log file.
 */
public final class Logger {

    /**
     * Tag for the one-argument calls only; a null tag passed to the other calls becomes Logger2's
     * tag instead, because write replaces it.
     */
    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static boolean isMainThread() {
        return Logger2.isMainThread();
    }

    /**
     * Verbose and debug lines reach logcat only while Logger2's debug flag is set (true until init
     * says otherwise), but they go to the file either way.
     */
    public static void verbose(String msg) {
        Logger2.write(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void verbose(String tag, Object msg) {
        Logger2.write(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String msg) {
        Logger2.write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, Object msg) {
        Logger2.write(Log.DEBUG, tag, msg, null);
    }

    /**
     * msg is a String.format pattern filled with args.
     */
    public static void d(String tag, String msg, Object... args) {
        // A two-argument call such as d(tag, "50%") binds to d(String, Object) and is never
        // formatted, so only calls with extra arguments come here. A bad pattern throws
        // IllegalFormatException before anything is logged.
        Logger2.write(Log.DEBUG, tag, String.format(msg, args), null);
    }

    public static void debug(String msg) {
        Logger2.write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, Object msg) {
        Logger2.write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String msg) {
        Logger2.write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, Object msg) {
        Logger2.write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, Object msg, Throwable t) {
        Logger2.write(Log.DEBUG, tag, msg, t);
    }

    public static void logWithTag(String tag, Object msg) {
        Logger2.write(Log.DEBUG, tag, msg, null);
    }

    public static void print(String msg) {
        Logger2.write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    /**
     * One line for the given priority, naming the method it comes from.
     */
    public static void logMessage(int priority, String tag, String method, String msg) {
        // A null method or msg shows up as the text "null", e.g. logMessage(Log.WARN, "Net",
        // "connect", null) writes "connect: null".
        Logger2.write(priority, tag, method + ": " + msg, null);
    }

    public static void i(String tag, Object msg) {
        Logger2.write(Log.INFO, tag, msg, null);
    }

    public static void info(String msg) {
        Logger2.write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, Object msg) {
        Logger2.write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, Object msg, Throwable t) {
        Logger2.write(Log.INFO, tag, msg, t);
    }

    public static void warn(String tag, Object msg) {
        Logger2.write(Log.WARN, tag, msg, null);
    }

    public static void e(String msg) {
        Logger2.write(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, Object msg) {
        Logger2.write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Object msg, Throwable t) {
        Logger2.write(Log.ERROR, tag, msg, t);
    }

    public static void error(String msg) {
        Logger2.write(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, Object msg) {
        Logger2.write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable t) {
        Logger2.write(Log.ERROR, tag, msg, t);
    }
}
