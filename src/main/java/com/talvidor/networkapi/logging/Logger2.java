/*
 * Every log call funnels into write, which builds the text, prints it to logcat depending on the
 * debug flag, and passes it to writeFile. File output starts only once init has set logFile, so
 * earlier lines reach logcat only. init also sets the debug flag and the rollover size, which are
 * read again for each line. saveLogFile packs the current file, its one backup and an optional
 * logcat dump into a zip.
 */
package com.talvidor.networkapi.logging;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's log: every line goes to logcat, and after init also to a log file under the app's
 * files folder. The file is rolled over to one backup once it passes the size given to init.
 * A message may be any object; a Throwable is written with its stack trace.
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "Logger2";
    private static final String LOG_DIR = "log";
    private static final String LOG_FILE = "app.log";

    /**
     * Null until init finds or makes the log folder; each file step checks it, so calls before
     * init, or after a failed mkdirs, only reach logcat.
     */
    private static File logFile;
    /**
     * Rollover size in bytes; zero or less turns rollover off.
     */
    private static long maxFileSize;
    /**
     * True before init, so early debug and verbose lines are not hidden from logcat.
     */
    private static boolean debug = true;

    protected Logger2() {
    }

    public static synchronized void init(Application application, boolean isDebug, long maxSize) {
        debug = isDebug;
        maxFileSize = maxSize;
        File dir = getLogDirectory(application);
        // When the folder neither exists nor can be made, logFile keeps its earlier value.
        if (dir.exists() || dir.mkdirs()) {
            logFile = new File(dir, LOG_FILE);
        }
    }

    public static File getLogDirectory(Context context) {
        return new File(context.getFilesDir(), LOG_DIR);
    }

    public static File getLogFile(Context context) {
        return new File(getLogDirectory(context), LOG_FILE);
    }

    /**
     * Packs the given logcat dump and the log files into one zip in logDir and returns its path,
     * or "" when nothing could be written.
     */
    public static String saveLogFile(String logcatPath, String logDir) {
        if (TextUtils.isEmpty(logDir)) {
            return "";
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The name is fixed, so each call overwrites the zip made by the previous one.
        File zip = new File(dir, "feedback_log.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (!TextUtils.isEmpty(logcatPath)) {
                addToZip(out, new File(logcatPath));
            }
            if (logFile != null) {
                addToZip(out, logFile);
                // This is the backup made by writeFile's rollover; addToZip leaves it out while
                // none exists.
                addToZip(out, new File(logFile.getPath() + ".1"));
            }
        } catch (IOException e) {
            // Any read or write error, on any entry, gives "" rather than a path to a partial zip.
            Log.e(DEFAULT_TAG, "saveLogFile", e);
            return "";
        }
        return zip.getAbsolutePath();
    }

    private static void addToZip(ZipOutputStream out, File file) throws IOException {
        // Missing paths and folders are left out rather than failing the whole zip.
        if (!file.isFile()) {
            return;
        }
        out.putNextEntry(new ZipEntry(file.getName()));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }

    /**
     * A thread without a Looper gets null from myLooper, so it counts as not the main thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ---- debug

    public static void debug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debugTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void trace(String msg) {
        write(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void trace(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    // ---- info

    public static void info(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    /**
     * With toFile false the line goes to logcat only.
     */
    public static void info(String tag, Object msg, boolean toFile) {
        // The false branch calls Log.i directly: the tag is not defaulted, and a Throwable message
        // is printed through its toString without a stack trace.
        if (toFile) {
            write(Log.INFO, tag, msg, null);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    // ---- warn

    public static void warn(String msg) {
        write(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    // ---- error

    public static void error(String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, Object msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        write(Log.ERROR, tag, null, t);
    }

    public static void exception(String tag, Throwable t) {
        write(Log.ERROR, tag, null, t);
    }

    public static void exception(String tag, Object msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    // ---- output

    static void write(int priority, String tag, Object msg, Throwable t) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        // A Throwable passed as the message is treated as the exception, so error(tag, e) prints
        // e's stack trace rather than only its toString.
        if (msg instanceof Throwable && t == null) {
            t = (Throwable) msg;
            msg = null;
        }
        String text = msg == null ? "" : String.valueOf(msg);
        if (t != null) {
            // Example: msg "load failed" with an IOException gives "load failed", a line break,
            // then the trace; with a null msg the text is the trace alone.
            text = text.isEmpty() ? Log.getStackTraceString(t) : text + "\n" + Log.getStackTraceString(t);
        }
        // Below INFO, i.e. verbose and debug, reaches logcat only in debug mode; the file gets
        // every priority regardless.
        if (debug || priority >= Log.INFO) {
            Log.println(priority, tag, text);
        }
        writeFile(priority, tag, text);
    }

    /**
     * Synchronized on the class, as init is, so rollovers and appends from several threads don't
     * interleave and init cannot swap logFile in the middle of a line.
     */
    private static synchronized void writeFile(int priority, String tag, String text) {
        if (logFile == null) {
            return;
        }
        // The size is checked before appending, so the file can pass maxFileSize by one line. With
        // maxSize 1048576, a file of 1048600 bytes is moved to app.log.1, replacing any older
        // backup, and the line starts a new app.log.
        if (maxFileSize > 0 && logFile.length() > maxFileSize) {
            File backup = new File(logFile.getPath() + ".1");
            backup.delete();
            logFile.renameTo(backup);
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // The letter is looked up with the priority as an index: Log.WARN is 5 and index 4 is
            // 'W'. Priorities above 7 are capped to 'A'. A line reads "time W/Net: text".
            writer.write(time + " " + "VVDIWEA".charAt(Math.min(priority, 7) - 1) + "/" + tag + ": " + text + "\n");
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped.
        }
    }
}
