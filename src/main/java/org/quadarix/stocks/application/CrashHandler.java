/*
 * Replaces the default uncaught-exception handler with a singleton that logs every crash through
 * Logger2. It then either passes the crash to the handler that was installed before init or, in
 * the H5 process, shuts that process down itself. An OutOfMemoryError is first reported as a debug
 * statistics event, but only outside the H5 process and when a top activity exists. init must run
 * before any crash so the previous handler is captured for delegation.
 */
package org.quadarix.stocks.application;

import android.app.ActivityManager;
import android.content.Context;

import com.talvidor.commonmodule.multiwebview.CommandDispatcher;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.FrameworkConstants;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.networkapi.logging.Logger2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Crash directory path: the device id followed by "/crash".
     */
    public static final String crashDir = FrameworkConstants.DeviceProps.deviceId + "/crash";
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static CrashHandler instance = new CrashHandler();
    /**
     * Handler that was the default before init; crashes outside the H5 process are passed to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, boolean isDebug) {
        this.context = context;
        // The previous handler is read before this one is installed; otherwise it would capture
        // itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Collecting OOM statistics is best effort: any exception here is swallowed so the crash
        // still reaches logging and delegation below.
        try {
            String oom = "out_of_memory";
            if (ex instanceof OutOfMemoryError && BaseApplication.instance.getTopActivity() != null && !BaseApplication.instance.isH5Process()) {
                ActivityManager mActivityManager = (ActivityManager) BaseApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> rapiList = mActivityManager.getRunningAppProcesses();
                // The event carries the top activity's class name and the number of running app
                // processes as a string, for example "3".
                StatisticsManager.logDebugEvent(oom,
                        BaseApplication.instance.getTopActivity().getClass().getName(), rapiList.size() + "");
            }
        } catch (Exception e) {
        }
        String msg = ex.toString() + "thread:" + thread.toString();
        Logger2.error(getClass().getName(), msg);
        Logger2.info(getClass().getName(), ex);
        // Outside the H5 process the previous handler decides what happens; inside it, handleCrash
        // notifies the dispatcher and kills the process.
        if (!BaseApplication.instance.isH5Process()) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            handleCrash(ex, thread);
        }
    }


    /**
     * Logs the message, reports the crash to CommandDispatcher, then exits; a null throwable
     * returns without exiting.
     */
    private void handleCrash(Throwable ex, Thread thread) {
        if (ex == null) {
            return;
        }
        String msg = ex.toString() + "thread:" + thread.toString();
        Logger2.error(getClass().getName(), msg);

        CommandDispatcher.getInstance().onCrash(ex);

        exitApp();
    }


    /**
     * Finishes all activities first, then kills the current process, with System.exit(0) following
     * as a second stop.
     */
    public void exitApp() {
        BaseApplication.instance.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
