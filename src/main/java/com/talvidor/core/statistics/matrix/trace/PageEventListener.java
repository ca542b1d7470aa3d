/*
 * Measures frame rate: start arms a Choreographer callback on the main thread, doFrame counts each
 * frame while active, and flush turns the frame count and the process CPU time since the last
 * reset into fps and cpu_app for a Trace_FPS event sent through ServiceRegistry. After the
 * configured number of reports it stops and removes the callback; otherwise the counters restart
 * and a new window begins. The page timer is kept apart from this and ends only in onPageEvent.
 */
package com.talvidor.core.statistics.matrix.trace;

import android.os.Process;
import android.view.Choreographer;

import com.talvidor.core.statistics.ConfigKey;
import com.talvidor.core.statistics.matrix.core.ServiceRegistry;
import com.talvidor.core.statistics.matrix.core.event.TraceEvent;
import com.talvidor.core.statistics.matrix.core.plugin.TraceListener;
import com.talvidor.core.statistics.matrix.core.util.Logger;
import com.talvidor.core.statistics.matrix.core.util.MainThreadPoster;
import com.talvidor.core.statistics.matrix.trace.config.MatrixConfig;
import com.talvidor.core.statistics.performance.PageLoadTimer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the frames the main thread draws while a page trace runs and sends a "Trace_FPS" event
 * to the registry when the trace is flushed or the report threshold of the config has passed.
 */
public class PageEventListener implements TraceListener, Choreographer.FrameCallback {

    private static final String TAG = "PageEventListener";
    public static final String TYPE_FPS = "Trace_FPS";

    private final MatrixConfig config;
    private final Map<String, String> attributes = new ConcurrentHashMap<>();
    private volatile boolean active;
    private String pageName;
    private PageLoadTimer timer;
    private int frames;
    private long startNanos;
    private long startCpuMillis;
    private int reportTimes;

    public PageEventListener(MatrixConfig config) {
        this.config = config;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void start(String traceName) {
        // With tracing switched off, start does nothing, so isActive stays false and no frames are
        // counted.
        if (!config.traceEnabled) {
            return;
        }
        active = true;
        pageName = traceName;
        reportTimes = 0;
        // Counters and the callback are handled on the main thread, where doFrame runs; removing
        // the callback first keeps a repeated start from registering it twice.
        MainThreadPoster.getInstance().post(() -> {
            resetCounters();
            Choreographer.getInstance().removeFrameCallback(this);
            Choreographer.getInstance().postFrameCallback(this);
        });
    }

    @Override
    public void setTimer(PageLoadTimer timer) {
        this.timer = timer;
    }

    @Override
    public void addAttributes(Map<String, String> attributes) {
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!active) {
            return;
        }
        frames++;
        // The threshold is in milliseconds, 10000 when the config has no value, and it is read
        // again on every frame.
        int threshold = config.getInt(ConfigKey.clicfg_matrix_trace_fps_report_threshold.name(), 10000);
        // E.g. 600 frames counted in the 10000 ms since the reset trip the threshold, and flush
        // reports about 60 fps.
        if ((System.nanoTime() - startNanos) / 1000000L >= threshold) {
            flush("threshold");
        }
        // flush may have stopped the trace; in that case no new callback is posted and counting
        // ends.
        if (active) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void flush(String eventName) {
        long elapsedNanos = System.nanoTime() - startNanos;
        // With no frames or no elapsed time there is no report, which also keeps the division
        // below from using zero.
        if (!active || frames == 0 || elapsedNanos <= 0) {
            return;
        }
        double durationMillis = elapsedNanos / 1000000d;
        // E.g. 300 frames in 5000 ms give 300 * 1000 / 5000 = 60 fps; 1000 ms of CPU time in the
        // same 5000 ms gives cpu_app 20.
        double fps = frames * 1000d / durationMillis;
        double cpuApp = (Process.getElapsedCpuTime() - startCpuMillis) * 100d / durationMillis;
        JSONObject data = new JSONObject();
        try {
            data.put("fps", fps);
            data.put("cpu_app", cpuApp);
            data.put("scene", eventName);
            // Attributes are written after fps, cpu_app and scene, so an attribute with one of
            // those names replaces the measured value.
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger.debug(TAG, e.toString());
        }
        ServiceRegistry.getInstance().dispatch(new TraceEvent(TYPE_FPS, pageName, durationMillis, data, eventName));
        reportTimes++;
        // The report count defaults to 1, so without config the first report stops the trace.
        if (reportTimes >= config.getInt(ConfigKey.clicfg_matrix_trace_fps_report_times.name(), 1)) {
            stop();
        } else {
            resetCounters();
        }
    }

    /**
     * Called on the main thread once a page's frame report is out: its timer ends there.
     */
    @Override
    public void onPageEvent(String pageName) {
        // Reading the field once makes markEnd and the clearing act on the same timer.
        PageLoadTimer pageTimer = timer;
        if (pageTimer != null) {
            pageTimer.markEnd();
            timer = null;
        }
    }

    @Override
    public void onTraceEvent(TraceEvent traceEvent) {
        Logger.debug(TAG, traceEvent.toString());
    }

    private void stop() {
        active = false;
        // Attributes are dropped on stop, so the next trace starts without them.
        attributes.clear();
        MainThreadPoster.getInstance().post(() -> Choreographer.getInstance().removeFrameCallback(this));
    }

    private void resetCounters() {
        frames = 0;
        startNanos = System.nanoTime();
        startCpuMillis = Process.getElapsedCpuTime();
    }
}
