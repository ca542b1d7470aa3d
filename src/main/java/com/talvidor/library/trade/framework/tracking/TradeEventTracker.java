/*
 * Writes one line per trade event, both to Logger2 and to a log file. Every public track, log,
 * record and report overload funnels into the synchronized write, which differs between them only
 * in whether a field or a throwable is passed. write builds the line from the scope's page name,
 * the type, the field, the message and any stack trace. It then picks the error or info level and
 * calls appendToFile. File output is skipped until init has supplied the Application.
 */
package com.talvidor.library.trade.framework.tracking;

import android.app.Application;
import android.text.TextUtils;

import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.OrderField;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trade event log. Each line names the page of the reporting object (its ScopedTypeAnnotation, or
 * its class name), the event type and the message; it goes to Logger2 and is appended to a file in
 * the trade cache folder, which is cleared once it grows past MAX_FILE_SIZE.
 */
public class TradeEventTracker {

    private static final String TAG = "TradeEventTracker";
    private static final String LOG_DIR = "trade_log";
    private static final String LOG_FILE = "trade_event.log";
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    /**
     * Null until init runs. Until then getLogFile returns null, so lines still reach Logger2 but
     * never the file.
     */
    private static Application application;
    /**
     * Used only to silence the report of a failed file write.
     */
    private static boolean releaseVersion;

    private TradeEventTracker() {
    }

    public static void init(Application app, boolean isReleaseVersion) {
        application = app;
        releaseVersion = isReleaseVersion;
    }

    /**
     * The folder that holds the trade log file, created on demand.
     */
    public static File getLogFile() {
        if (application == null) {
            return null;
        }
        File dir = new File(application.getCacheDir(), LOG_DIR);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, the FileWriter in
            // appendToFile throws, and that exception is caught there.
            dir.mkdirs();
        }
        return dir;
    }

    public static void track(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void track(Object scope, EventType type, OrderField field, String msg) {
        write(scope, type, field, msg, null);
    }

    public static void trackEvent(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void trackFieldEvent(Object scope, EventType type, OrderField field, String msg) {
        write(scope, type, field, msg, null);
    }

    public static void trackPageEvent(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void trackScopeEvent(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void log(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void log(Object scope, EventType type, OrderField field, String msg) {
        write(scope, type, field, msg, null);
    }

    public static void logEvent(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void record(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void report(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void trackError(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void logError(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    public static void recordError(Object scope, EventType type, String msg) {
        write(scope, type, null, msg, null);
    }

    /**
     * Errors caught while computing, e.g. trackError("optionPositionCalc", null, e).
     */
    public static void trackError(Object scope, EventType type, Throwable t) {
        // A null type becomes EventType.Error, so the line is labelled Error and logged at error
        // level.
        write(scope, type == null ? EventType.Error : type, null, null, t);
    }

    public static void logError(Object scope, EventType type, Throwable t) {
        write(scope, type == null ? EventType.Error : type, null, null, t);
    }

    public static void trackException(Object scope, EventType type, Throwable t) {
        write(scope, type == null ? EventType.Error : type, null, null, t);
    }

    public static void logException(Object scope, EventType type, Throwable t) {
        write(scope, type == null ? EventType.Error : type, null, null, t);
    }

    public static void reportException(Throwable t) {
        write(null, EventType.Error, null, null, t);
    }

    /**
     * Resolved in order: a null scope gives the Default page, a String is used as is, then a
     * non-empty page from the class's ScopedTypeAnnotation, and last the class's simple name. For
     * example, the scope "optionPositionCalc" yields [optionPositionCalc].
     */
    private static String pageOf(Object scope) {
        if (scope == null) {
            return TradePage.Default.getPage();
        }
        if (scope instanceof String) {
            return (String) scope;
        }
        ScopedTypeAnnotation annotation = scope.getClass().getAnnotation(ScopedTypeAnnotation.class);
        if (annotation != null && !TextUtils.isEmpty(annotation.value().getPage())) {
            return annotation.value().getPage();
        }
        return scope.getClass().getSimpleName();
    }

    /**
     * Synchronized so that lines from different threads neither interleave in the file nor race on
     * the size check and delete.
     */
    private static synchronized void write(Object scope, EventType type, OrderField field, String msg, Throwable t) {
        StringBuilder line = new StringBuilder();
        line.append('[').append(pageOf(scope)).append(']');
        if (type != null) {
            line.append(" [").append(type.getName()).append(']');
        }
        if (field != null) {
            line.append(" [").append(field.getName()).append(']');
        }
        if (msg != null) {
            line.append(' ').append(msg);
        }
        if (t != null) {
            StringWriter trace = new StringWriter();
            // The whole multi-line stack trace is appended after the message, so a single entry
            // can span many lines in the file.
            t.printStackTrace(new PrintWriter(trace));
            line.append(' ').append(trace);
        }
        // An exception forces error level even when a non-Error type was given.
        if (type == EventType.Error || t != null) {
            Logger2.error(TAG, line.toString());
        } else {
            Logger2.info(TAG, line.toString());
        }
        appendToFile(line.toString());
    }

    private static void appendToFile(String line) {
        File dir = getLogFile();
        if (dir == null) {
            return;
        }
        File file = new File(dir, LOG_FILE);
        // Checked before each append, and the file is deleted whole rather than trimmed, so the
        // next line starts a fresh file. A missing file has length 0. Because the check comes
        // first, the file can pass 2,097,152 bytes by up to one line.
        if (file.length() > MAX_FILE_SIZE) {
            file.delete();
        }
        // Built on each call in the device's default time zone; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Opened in append mode, and closed by try-with-resources even when the write fails.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + line + "\n");
        } catch (Exception e) {
            // In a release build a failed write is dropped without any log line.
            if (!releaseVersion) {
                Logger2.error(TAG, "write log failed", e);
            }
        }
    }
}
