/*
 * Acts as the process-wide hub: onCreate publishes the static instance, then registers the
 * activity tracker, the layout factory, the foreground manager and a touch filter. Region and
 * flavor queries are derived from the static config and network client, each falling back when
 * they are null. Activities report themselves through addActivity and removeActivity, and the last
 * one added serves as the top for context lookups. Most remaining methods are fixed defaults that
 * a flavor's subclass overrides, while detectEmulator and isH5Process inspect Build fields and the
 * process name.
 */
package com.talvidor.core.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacksKt;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.resources.LayoutFactoryInstaller;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.LogUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***
 * 基础Application
 *
 */
public class BaseApplication extends Application {
    /**
     * Captured once from the default locale when the class loads; a later change of the default is
     * not seen unless the field is reassigned.
     */
    public static Locale locale = Locale.getDefault();
    /**
     * Null until isH5Process first runs, then holds its answer so the running-process list is
     * queried only once.
     */
    protected Boolean h5ProcessCache;
    /**
     * Assigned in onCreate; detectEmulator and ForegroundManager dereference it, so they depend on
     * onCreate having started.
     */
    public static BaseApplication instance;
    /**
     * Both config and apiClient stay null until assigned elsewhere; every query built on them
     * checks for null and falls back.
     */
    public static AppConfig config;
    public static NetworkConfig apiClient;
    /**
     * Tracked activities in push order; the last element is treated as the top by getTopActivity.
     */
    private List<SuperBaseActivity> activities = new ArrayList<SuperBaseActivity>();
    //已经创建的PlainActivity
    private List<Activity> plainActivities = new ArrayList<Activity>();
    private boolean emulator = false;
    private boolean inBackground = false;
    /**
     * 首次启动状态
     */
    private boolean firstLaunch = true;

    public boolean isCnRegion() {
        return config != null && config.isCnRegion();
    }

    /**
     * The network client's region code wins when a client is set; otherwise the config picks
     * between "cn" and "global". For example, with apiClient and config both null, isCnRegion is
     * false and the result is "global". The region checks below compare this string, so each
     * returns false for any code it does not name.
     */
    public String getRegion() {
        return apiClient != null ? apiClient.getRegionCode() : (isCnRegion() ? "cn" : "global");
    }

    public boolean isSgRegion() {
        return "sg".equals(getRegion());
    }

    public boolean isSgAccount() {
        // Asks the client's cross-package host provider when a client exists; otherwise it is the
        // same test as isSgRegion.
        return apiClient != null ? apiClient.getCrossPackageHostProvider().isSgAccount() : "sg".equals(getRegion());
    }

    public boolean isJpRegion() {
        return "jp".equals(getRegion());
    }

    public boolean isAuRegion() {
        return "au".equals(getRegion());
    }

    public boolean isZaRegion() {
        return "za".equals(getRegion());
    }

    public boolean isAuOrZaRegion() {
        return isAuRegion() || isZaRegion();
    }

    public boolean isNotJpRegion() {
        return !isJpRegion();
    }

    public boolean isGlobalRegion() {
        return "global".equals(getRegion());
    }

    public boolean isHkRegion() {
        return "hk".equals(getRegion());
    }

    public boolean isNotifyEnabled() {
        return true;
    }

    public boolean isCnFlavor() {
        return config != null && config.isCnFlavor();
    }

    @Deprecated
    public boolean isCnLegacy() {
        return config != null && config.isCnLegacy();
    }


    /**
     * Crash report enabled?
     */
    public boolean isCrashReportEnabled() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before the registrations below, because ForegroundManager and
        // detectEmulator read instance.
        instance = this;

        ActivityTracker.register(this);
        LayoutFactoryInstaller.installLayoutFactory(this);

        // getInstance must run before register, because register passes the static singleton
        // rather than its receiver to registerActivityLifecycleCallbacks; chaining the calls here
        // guarantees that order.
        ForegroundManager.getInstance().register(this); //Register app foreground observer

        ActivityCallbacksKt.registerTouchFilter(this);
    }

    /**
     * Empty hook; detectEmulator passes the brand and model here, so an override receives them.
     */
    public void logMessage(String msg) {
    }

    /**
     * 检测模拟器
     */
    public static Boolean detectEmulator(Context context) {
        try {
            // This returns false, not true, while in background or once setEmulator(true) has been
            // called. Any Throwable, including a null instance, also yields false.
            if (instance.isInBackground() || instance.isEmulator()) {
                return false;
            }
            boolean isEmulator = false;

            // Comparisons are case-insensitive: a brand of "simulator" or a model containing "sdk"
            // matches, as does a brand equal to or a model containing "xen hvm domu". A null field
            // throws and ends up as false through the catch.
            String sBrand = Build.BRAND;
            String sModel = Build.MODEL;
            if (sBrand.toLowerCase().equals("simulator") || sModel.toLowerCase().contains("sdk")) {
                Logger.info("Result:", "Find Emulator by EmulatorBuild!");
                instance.logMessage("brand=" + sBrand + "--Model = " + sModel);
                isEmulator = true;
            } else if (sBrand.toLowerCase().equals("xen hvm domu") || sModel.toLowerCase().contains("xen hvm domu")) {
                Logger.info("Result:", "Find Emulator by EmulatorBuild!");
                instance.logMessage("brand=" + sBrand + "--Model = " + sModel);
                isEmulator = true;
            }
            return isEmulator;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;

    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void handleException(Exception e) {
    }

    /**
     * 结束所有Activity
     *
     */
    @Deprecated
    public void finishAllActivities() {
        // Walks from the top of the stack down, so the newest activity is finished first; counting
        // down also keeps the remaining indexes valid if an entry is removed during the loop.
        if (!CollectionUtils.isEmpty(activities)) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).finish();
            }
        }
    }

    public Context getCurrentContext() {
        Context ctx = getTopActivity();

        // Falls back to the application when no activity is tracked, so callers always get a
        // non-null context once onCreate has run.
        return (ctx == null) ? instance : ctx;
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     *
     */
    @Deprecated
    public SuperBaseActivity getTopActivity() {
        // Returns the last pushed activity, or null when the list is empty or reading it throws.
        try {
            SuperBaseActivity tActivity = null;
            if (!CollectionUtils.isEmpty(activities)) {
                tActivity = activities.get(activities.size() - 1);
            }
            return tActivity;
        } catch (Exception e) {
            LogUtils.debug("TAG", e.getMessage());
        }
        return null;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(SuperBaseActivity activity) {
        // Logging the class name dereferences the argument, so a null activity throws before
        // anything is added.
        LogUtils.debug("BaseApplication", "addActivity: " + activity.getClass().getSimpleName());
        activities.add(activity);
    }

    public void removeActivity(SuperBaseActivity activity) {
        LogUtils.debug("BaseApplication", "removeActivity: " + activity.getClass().getSimpleName());

        // List.remove drops only the first equal entry; an activity added twice stays tracked
        // once.
        activities.remove(activity);
    }

    public void addPlainActivity(Activity activity) {
        plainActivities.add(activity);
    }

    public void removePlainActivity(Activity activity) {
        plainActivities.remove(activity);
    }

    public List<Activity> getPlainActivities() {
        // Returns the live list itself, so changes made by callers alter what this class tracks.
        return plainActivities;
    }

    /**
     * 获取Activity堆栈
     */
    @Deprecated
    public List<SuperBaseActivity> getActivities() {
        return activities;
    }

    /**
     * 当前processName
     */
    public static String getProcessName(Context context) {
        // Scans the running processes for the entry whose pid matches this process; returns null
        // when the system returns no list or no entry matches.
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public boolean isCnLoginEnabled() {
        return true;
    }

    /**
     * Pad layout: the smallest screen width is at least 600dp.
     */
    public boolean isPad() {
        // For example, a smallest width of 600 gives true and 599 gives false; it is read from the
        // current configuration on each call.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the application's flags; isRelease is its negation.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isRelease() {
        return !isDebuggable();
    }

    public boolean isInternalBuild() {
        return config != null && config.isInternalBuild();
    }

    /**
     * The context to inflate themed views with: the top activity, else the application wrapped
     * in its theme.
     */
    public Context getThemeContext() {
        Context ctx = getTopActivity();
        return ctx != null ? ctx : new ContextThemeWrapper(this, getApplicationInfo().theme);
    }

    public boolean hasPermissions(String... permissions) {
        // Stops at the first permission not granted; with no arguments the loop never runs and the
        // result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flavor switches; the flavor's Application overrides the ones it changes.
     */
    public boolean isOverseasApp() {
        // A null config makes isCnFlavor false, so the app then counts as overseas.
        return !isCnFlavor();
    }

    public boolean isAuApp() {
        return isAuRegion();
    }

    public boolean getIsSgPackage() {
        return isSgRegion();
    }

    public boolean isMomentsAlwaysOn() {
        return false;
    }

    public boolean isMomentsDisabled() {
        return false;
    }

    public boolean isRecommendDisabled() {
        return false;
    }

    public boolean isNoticeDisabled() {
        return false;
    }

    public boolean isNewSearchEnabled() {
        return true;
    }

    public boolean isHelpCenterDisabled() {
        return false;
    }

    public boolean isFractionalSupported() {
        return true;
    }

    public boolean isCryptoDisabled() {
        return false;
    }

    public boolean isDefaultGradient() {
        return true;
    }

    public boolean shouldHideQuantityHead() {
        return false;
    }

    @Deprecated
    public static String getResString(int resId) {
        // Delegates with an empty argument array.
        return ResourceKt.getFormattedString(resId, new Object[0]);
    }

    @Deprecated
    public static String getFormattedString(int formatId, Object... args) {
        return ResourceKt.getFormattedString(formatId, args);
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.warn("Application onLowMemory !!!!!!!!!!!!!!!!");
    }

    @Override
    public void onTrimMemory(int level) {
        // Logs the same warning for every level; the level only reaches the superclass.
        super.onTrimMemory(level);
        LogUtils.warn("Application onTrimMemory !!!!!!!!!!!!!!!!");
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public boolean isH5Process() {
        // A null cache means not yet computed; any stored value is returned without another
        // lookup.
        Boolean cachedResult = h5ProcessCache;
        if (cachedResult != null) return cachedResult;

        // 获取进程名称
        String processName = BaseApplication.getProcessName(this);
        // Only exact matches of these three process names count; a null name from a failed lookup
        // is cached as false and not rechecked.
        if (processName != null && (processName.equals("org.quadarix.stocks:h5") || processName.equals("com.talvidor.trade:h5") || processName.equals("com.talvidor.stocks:h5"))) {
            h5ProcessCache = true;
            return true;
        } else {
            h5ProcessCache = false;
            return false;
        }
    }
}
