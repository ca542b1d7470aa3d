/*
 * Turns FPS trace events into performance reports. The constructor records the default display's
 * refresh rate. onTraceEvent skips all but Trace_FPS events and reads fps, cpu_app and scene from
 * the event data. It normalises fps against that rate and reports it with the page name, live
 * thread count and duration. It then posts notifyListener to the main thread, which forwards the
 * page name to the PageEventListener plugin.
 */
package com.talvidor.core.statistics.performance;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.talvidor.core.statistics.matrix.core.ServiceRegistry;
import com.talvidor.core.statistics.matrix.core.event.TraceEvent;
import com.talvidor.core.statistics.matrix.core.plugin.TraceListener;
import com.talvidor.core.statistics.matrix.core.plugin.TraceListenerBase;
import com.talvidor.core.statistics.matrix.core.util.Logger;
import com.talvidor.core.statistics.matrix.core.util.MainThreadPoster;
import com.talvidor.core.statistics.matrix.trace.PageEventListener;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class FpsTraceReporter extends TraceListenerBase {
    private final String tag = FpsTraceReporter.class.getSimpleName();
    /**
     * Stays 0 when no window manager or display is available, which turns off fps normalisation.
     */
    private float refreshRate = 0f;

    public FpsTraceReporter(Context context) {
        super(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                refreshRate = defaultDisplay.getRefreshRate();
            }
        }
    }

    @Override
    public void onTraceEvent(TraceEvent traceEvent) {
        super.onTraceEvent(traceEvent);
        Logger.debug(tag,traceEvent.toString());
        String eventType = traceEvent.getType();
        if (eventType.equals("Trace_FPS")) {
            String pageName = traceEvent.getPageName();
            int numberOfThread = Thread.getAllStackTraces().size();
            double traceDuration = traceEvent.getDuration();
            JSONObject jsonObject = traceEvent.getData();
            // A missing or non-numeric key leaves its default (0 or empty) and only prints the
            // stack trace.
            double fps = 0d;
            try {
                fps = jsonObject.getDouble("fps");
                // Rescales high-refresh readings to a 60 Hz base, e.g. 120 fps on a 120 Hz display
                // becomes 120 / 120 * 60 = 60; readings of 60 or less pass unchanged.
                if (fps > 60 && refreshRate > 0f) {
                    fps = fps / refreshRate * 60d;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            double cpuApp = 0d;
            try {
                cpuApp = jsonObject.getDouble("cpu_app");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String scene = "";
            try {
                scene = jsonObject.getString("scene");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Falls back to the scene from the event data when the page name is empty; memory is
            // always reported as 0.
            reportFps(CollectionUtils.isEmpty(pageName) ? scene : pageName, fps, cpuApp, numberOfThread, 0d, traceDuration, traceEvent.getSource());
            try {
                MainThreadPoster.getInstance().post(() -> notifyListener(pageName));
            } catch (Exception e) {
                Logger2.error(tag, e.toString());
            }
        }
    }

    /**
     * Runs on the main thread; any failure from the plugin lookup or the listener is logged rather
     * than thrown.
     */
    private void notifyListener(String pageName) {
        try {
            TraceListener pageEventListener = ServiceRegistry.getInstance().getPlugin(PageEventListener.class);
            if (pageEventListener != null) {
                pageEventListener.onPageEvent(pageName);
            }
        } catch (Exception e) {
            Logger2.error(tag, e.toString());
        }
    }

    /**
     * Reorders the arguments, memory before thread count, to match the parameter order of
     * reportPerformance.
     */
    private void reportFps(String pageName, double fps, double cpu, int numberOfThread, double memory, double duration, String eventSource) {
        TalvidorReportManager.reportPerformance(pageName, fps, cpu, memory, numberOfThread, duration, eventSource);
    }
}
