/*
 * Decides whether the app as a whole is in the foreground from activity resume and pause
 * callbacks, and measures how long it stays there. A resume marks the app foreground at once and
 * notifies listeners only on a background-to-foreground change. A pause saves the accumulated time
 * and posts a task that, 500 ms later, declares the app background unless a resume came first.
 * Time is stored in settings and reported on going background, or at the next session start if a
 * stored record was never reported. Listeners are held through weak references.
 */
package com.talvidor.core.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundManager implements Application.ActivityLifecycleCallbacks {
    private static ForegroundManager instance;
    /**
     * Settings key whose value has the form "sessionStart,residenceTotal".
     */
    private final String residenceKey = "APP_RESIDENCE_TIME";
    /**
     * Weak references do not keep listeners alive; cleared ones are skipped during dispatch but
     * stay in the list. Copy-on-write lets removeListener and dispatch iterate while entries are
     * removed.
     */
    private List<WeakReference<ForegroundListener>> listeners;
    /**
     * Milliseconds summed over resume-to-pause spans in the current session; reset when a new
     * session opens.
     */
    private long residenceTotal = 0;
    /**
     * Zero means no open session; startSession opens one and reportResidence clears it.
     */
    private long sessionStart;
    private long lastResumeTime;
    /**
     * foreground turns false only inside the delayed task, while paused is true between a pause
     * and the next resume.
     */
    private boolean foreground = false, paused = true;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds this
     * object, and the delayed task runs there.
     */
    private Handler handler = new Handler();
    private Runnable pendingBackgroundTask;

    public ForegroundManager() {
        listeners = new CopyOnWriteArrayList<WeakReference<ForegroundListener>>();
    }

    public void register(Application application) {
        // Registers the static singleton, so getInstance must have been called before this.
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundManager getInstance() {
        if (instance == null) {
            instance = new ForegroundManager();
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * The index sets the notification order; an index outside 0..size throws
     * IndexOutOfBoundsException.
     */
    public void addListenerAt(int index, ForegroundListener listener) {
        listeners.add(index, new WeakReference<>(listener));
    }

    /**
     * Compares by identity and removes only the first matching reference.
     */
    public void removeListener(ForegroundListener listener) {
        if (listener == null) return;

        for (WeakReference<ForegroundListener> ref : listeners) {
            if (ref.get() == listener) {
                listeners.remove(ref);
                break;
            }
        }
    }

    private void startSession() {
        long now = System.currentTimeMillis();
        // A stored record here means an earlier session was saved but not reported, so it is
        // reported first; reportResidence zeroes sessionStart, which the next lines then
        // overwrite. A value that does not split into two parts is left in place, and a
        // non-numeric part makes parseLong throw.
        if (sessionStart == 0) {
            String savedSession = AppSettings.getInstance().getString(residenceKey);
            if (!StringUtils.isEmpty(savedSession)) {
                String[] residenceTimes = savedSession.split(",");
                if (residenceTimes.length == 2) {
                    reportResidence(Long.parseLong(residenceTimes[0]), Long.parseLong(residenceTimes[1]));
                }
            }
            residenceTotal = 0;
            sessionStart = now;
        }
        lastResumeTime = now;
    }

    private void endSession() {
        long now = System.currentTimeMillis();
        // For example, a resume at 10000 ms and a pause at 13500 ms add 3500 ms; the record is
        // saved on every pause so the time survives if the process ends.
        residenceTotal += (now - lastResumeTime);
        AppSettings.getInstance().putString(residenceKey, sessionStart + "," + residenceTotal);
    }

    private void reportResidence(long start, long duration) {
        // Adds one second after integer division, e.g. 3500 ms gives 4 and 0 ms gives 1.
        long seconds = duration / 1000 + 1;
        TalvidorReportManager.reportResidence(seconds, start);
        sessionStart = 0;
        AppSettings.getInstance().remove(residenceKey);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isIgnorableActivity(activity)) return;

        paused = false;
        // Read before foreground is set, so it tells whether this resume ends a background period.
        boolean wasBackground = !foreground;
        startSession();
        Log.i("ForegroundManager", "onActivityResumed: " + wasBackground);
        foreground = true;

        // Cancels a pending background check, so switching between activities within 500 ms never
        // reports background.
        if (pendingBackgroundTask != null) handler.removeCallbacks(pendingBackgroundTask);

        if (wasBackground) {
            Logger.debug("ForegroundManager", "went foreground");
            for (WeakReference<ForegroundListener> ref : listeners) {
                // Each listener call is caught separately, so one throwing listener does not stop
                // the rest.
                try {
                    ForegroundListener listener = ref.get();
                    if (listener != null) {
                        listener.onForeground();
                    }
                } catch (Exception e) {
                    Logger.verbose("ForegroundManager", "Listener threw exception!:" + e.toString());
                }
            }
        } else {
            Logger.verbose("ForegroundManager", "still foreground");
        }
    }

    private boolean isIgnorableActivity(Activity resumedActivity) {
        SuperBaseActivity activity = BaseApplication.instance.getTopActivity();
        // Only in the legacy cn mode: events from an activity that is not the tracked top activity
        // are ignored while that top activity is not finishing. Reads BaseApplication.instance,
        // which must already be set.
        return BaseApplication.instance.isCnLegacy() && activity != null && !activity.isFinishing() && activity != resumedActivity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isIgnorableActivity(activity)) return;

        paused = true;
        endSession();
        // Any earlier pending task is replaced, so only the latest pause leads to a background
        // decision.
        if (pendingBackgroundTask != null) handler.removeCallbacks(pendingBackgroundTask);
        Log.i("ForegroundManager", "onActivityPaused: ");
        pendingBackgroundTask = new Runnable() {
            @Override
            public void run() {
                Log.i("ForegroundManager", "run: foreground:" + foreground + " paused:" + paused);
                // Both flags must hold: a resume within the delay sets paused false, and a task
                // that already reported leaves foreground false.
                if (foreground && paused) {
                    foreground = false;
                    Logger.debug("ForegroundManager", "went background");
                    // Reporting here zeroes sessionStart, so the next resume opens a new session
                    // and resets the total.
                    reportResidence(sessionStart, residenceTotal);
                    for (WeakReference<ForegroundListener> ref : listeners) {
                        try {
                            ForegroundListener listener = ref.get();
                            if (listener != null) {
                                listener.onBackground();
                            }
                        } catch (Exception e) {
                            Logger.verbose("Listener threw exception!:" + e.toString());
                        }
                    }
                } else {
                    Logger.verbose("ForegroundManager", "still foreground");
                }
            }
        };
        handler.postDelayed(pendingBackgroundTask, 500);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Called on the handler's thread; onForeground fires only on a change from background, and
     * onBackground only after the 500 ms check passes.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
