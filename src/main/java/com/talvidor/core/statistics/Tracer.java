/*
 * Keeps named timing traces in two backends at once, Firebase Performance traces and PageLoadTimer
 * objects, each in its own concurrent map keyed by trace name. A trace goes through start,
 * attribute calls and stop; each public call works on a backend only while that backend's static
 * toggle is on, and a name with no open entry is ignored. Failures in the per-backend map steps
 * are caught and printed, so a Firebase failure does not keep the PageLoadTimer step from running.
 * The finish, event and flush methods reach the PageEventListener plugin that init registers with
 * ServiceRegistry.
 */
package com.talvidor.core.statistics;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.talvidor.core.statistics.matrix.core.ServiceRegistry;
import com.talvidor.core.statistics.matrix.core.plugin.TraceListener;
import com.talvidor.core.statistics.matrix.core.util.Logger;
import com.talvidor.core.statistics.matrix.trace.PageEventListener;
import com.talvidor.core.statistics.matrix.trace.config.MatrixConfig;
import com.talvidor.core.statistics.performance.FpsTraceReporter;
import com.talvidor.core.statistics.performance.PageLoadTimer;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wrapper of Firebase
 */
public class Tracer {

    private static final String TAG = "l";

    // controlled by toggle
    private static boolean firebaseEnabled = true;
    private static boolean talvidorEnabled = true;
    /**
     * Open Firebase traces by name; an entry stays until a stop, clear or reportUnclosedTraces
     * removes it.
     */
    private static final Map<String, Trace> firebaseTraces = new ConcurrentHashMap<>();
    /**
     * Same lifecycle for PageLoadTimer entries; startTalvidorTrace also hands the stored object
     * back to its caller.
     */
    private static final Map<String, PageLoadTimer> talvidorTraces = new ConcurrentHashMap<>();

    /**
     * Builds a ServiceRegistry holding the FPS reporter and a PageEventListener configured from
     * TraceConfig, then installs it globally. The dump flag drives main-thread and worker-thread
     * dumps as well; with TraceConfig's values, tracing is on and every dump is off, while
     * reporting and debug are off regardless.
     */
    public static void init(Application application) {
        TraceConfig traceConfig = new TraceConfig();
        boolean enableLeakMonitor = traceConfig.isLeakEnabled();
        boolean enableTraceMonitor = traceConfig.isTraceEnabled();
        boolean enableHackDumpMonitor = traceConfig.isDumpEnabled();

        Logger.d(TAG, "MatrixApplication.onCreate");

        ServiceRegistry.Builder registry = new ServiceRegistry.Builder(application);

        // add fps reporter
        registry.plugin(new FpsTraceReporter(application));

        MatrixConfig matrixConfig = new MatrixConfig.Builder()
                .dynamicConfig(traceConfig)
                .enableTrace(enableTraceMonitor)
                .enableDump(enableHackDumpMonitor)
                .enableMainThreadDump(enableHackDumpMonitor)
                .enableWorkerThreadDump(enableHackDumpMonitor)
                .enableReport(false)
                .enableDebug(false)
                .build();
        registry.plugin(new PageEventListener(matrixConfig));

        ServiceRegistry.init(registry.build());

        Logger.d("Matrix.HackCallback", "end:%s", System.currentTimeMillis());

    }

    /**
     * Toggles are read on every call, so switching one off affects only later calls; traces
     * already open in that backend stay in its map until clear or reportUnclosedTraces.
     */
    public static void setFirebaseEnabled(boolean enabled) {
        firebaseEnabled = enabled;
    }

    public static void setTalvidorEnabled(boolean enabled) {
        talvidorEnabled = enabled;
    }

    /**
     * Firebase starts first and on its own. The returned timer is null when the Talvidor toggle is
     * off or the start failed, so callers must check it.
     */
    public static PageLoadTimer startTrace(String traceName) {
        // The backends are independent: with Firebase on and Talvidor off, a Firebase trace is
        // opened and null is returned.
        if (firebaseEnabled) {
            startFirebaseTrace(traceName);
        }
        if (talvidorEnabled) {
            return startTalvidorTrace(traceName);
        } else {
            return null;
        }
    }

    /**
     * Returned timers are dropped, so traces started here are reachable only by name.
     */
    public static void startTraces(String... traceNames) {
        for (String traceName : traceNames) {
            startTrace(traceName);
        }
    }

    private static void startFirebaseTrace(String traceName) {
        try {
            // An entry left from an earlier start under this name is logged with its attributes
            // and then overwritten below; it is not stopped.
            Trace originTrace = firebaseTraces.get(traceName);
            if (originTrace != null) {
                String attributes = JSONObject.toJSONString(originTrace.getAttributes());
                Logger2.log(TAG, "Trace not call stop:" + traceName + " attribute: " + attributes);
            }

            // If newTrace or start throws, nothing is put, so any earlier entry for this name
            // stays.
            Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
            trace.start();
            firebaseTraces.put(traceName, trace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static PageLoadTimer startTalvidorTrace(String traceName) {
        try {
            PageLoadTimer originTrace = talvidorTraces.get(traceName);
            if (originTrace != null) {
                String attributes = JSONObject.toJSONString(originTrace.getExtras());
                Logger2.log(TAG, "TalvidorTrace not call stop:" + traceName + " attribute: " + attributes);
            }

            PageLoadTimer trace = new PageLoadTimer(traceName);
            trace.markStart();
            talvidorTraces.put(traceName, trace);
            // The same object stays in the map, so the caller and later by-name calls share one
            // timer; on an exception null is returned and the map keeps its prior entry.
            return trace;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Long values go to the Talvidor timer only and have no Firebase counterpart.
     */
    public static void putTalvidorLongAttribute(String traceName, String attributeName, long attributeValue) {
        if (talvidorEnabled) {
            putTalvidorTraceLongAttribute(traceName, attributeName, attributeValue);
        }
    }

    private static void putTalvidorTraceLongAttribute(String traceName, String attributeName, long attributeValue) {
        try {
            // A null trace name makes ConcurrentHashMap.get throw, which the catch absorbs; an
            // unknown name or a null attribute name is skipped.
            PageLoadTimer trace = talvidorTraces.get(traceName);
            if (trace != null) {
                if (attributeName != null) {
                    trace.markSection(attributeName, attributeValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase is written first, but its failure is caught, so the PageLoadTimer still gets the
     * value.
     */
    public static void putAttribute(String traceName, String attributeName, String attributeValue) {
        if (firebaseEnabled) {
            putFirebaseAttribute(traceName, attributeName, attributeValue);
        }
        if (talvidorEnabled) {
            putTalvidorAttribute(traceName, attributeName, attributeValue);
        }
    }

    private static void putFirebaseAttribute(String traceName, String attributeName, String attributeValue) {
        try {
            Trace trace = firebaseTraces.get(traceName);
            if (trace != null) {
                if (attributeName != null) {
                    trace.putAttribute(attributeName, attributeValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void putTalvidorAttribute(String traceName, String attributeName, String attributeValue) {
        try {
            PageLoadTimer trace = talvidorTraces.get(traceName);
            if (trace != null) {
                if (attributeName != null) {
                    trace.addExtra(attributeName, attributeValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putAttributes(String traceName, Map<String, String> attributeMap) {
        if (firebaseEnabled) {
            putFirebaseAttributes(traceName, attributeMap);
        }
        if (talvidorEnabled) {
            putTalvidorAttributes(traceName, attributeMap);
        }
    }

    /**
     * A null map is skipped. An exception on one entry ends this loop, so later entries miss
     * Firebase, while putTalvidorAttributes still runs its own loop.
     */
    private static void putFirebaseAttributes(String traceName, Map<String, String> attributeMap) {
        try {
            Trace trace = firebaseTraces.get(traceName);
            if (trace != null) {
                if (attributeMap != null) {
                    for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
                        trace.putAttribute(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void putTalvidorAttributes(String traceName, Map<String, String> attributeMap) {
        try {
            PageLoadTimer trace = talvidorTraces.get(traceName);
            if (trace != null) {
                if (attributeMap != null) {
                    for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
                        trace.addExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the open trace traceName as part of the flow that linkedTraceName began (a page boot
     * that a button tap started): the linked name goes on it as the attribute "link".
     */
    public static void linkTrace(String traceName, String linkedTraceName) {
        putAttribute(traceName, "link", linkedTraceName);
    }

    /**
     * Names with no open entry are skipped, so stopping twice is harmless. An entry is removed
     * only after stop or markEnd returns, so if either throws it stays in the map and later
     * appears in reportUnclosedTraces.
     */
    public static void stopTraces(String... traceNames) {
        for (String traceName : traceNames) {
            if (firebaseEnabled) {
                stopFirebaseTrace(traceName);
            }
            if (talvidorEnabled) {
                stopTalvidorTrace(traceName);
            }
        }
    }

    private static void stopFirebaseTrace(String traceName) {
        try {
            Trace trace = firebaseTraces.get(traceName);
            if (trace == null) {
                return;
            }
            trace.stop();
            firebaseTraces.remove(traceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void stopTalvidorTrace(String traceName) {
        try {
            PageLoadTimer trace = talvidorTraces.get(traceName);
            if (trace == null) {
                return;
            }
            trace.markEnd();
            talvidorTraces.remove(traceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every open trace of both backends without stopping or logging it.
     */
    public static void clear() {
        firebaseTraces.clear();
        talvidorTraces.clear();
    }

    /**
     * Logs every trace still open in either backend, one line per backend, and empties both maps
     * whatever the toggles are.
     */
    public static void reportUnclosedTraces() {
        reportUnclosedFirebaseTraces();
        reportUnclosedTalvidorTraces();
    }

    private static void reportUnclosedFirebaseTraces() {
        if (firebaseTraces.isEmpty()) {
            return;
        }

        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Trace> entry : firebaseTraces.entrySet()) {
            s.append(" Key:");
            s.append(entry.getKey());
            Map<String, String> attributes = entry.getValue().getAttributes();
            // size() is the whole map, not the count so far: with 12 open traces only keys are
            // logged, with 3 the attribute JSON is added too.
            if (!attributes.isEmpty() && firebaseTraces.size() < 10) {
                String jsonStr = JSONObject.toJSONString(attributes);
                s.append(" attribute:");
                s.append(jsonStr);
            }
        }
        // Emptied before logging, so these traces can no longer be stopped or reported again.
        firebaseTraces.clear();
        Logger2.log(TAG, "Trace not call stop:" + s);
    }

    private static void reportUnclosedTalvidorTraces() {
        if (talvidorTraces.isEmpty()) {
            return;
        }

        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, PageLoadTimer> entry : talvidorTraces.entrySet()) {
            s.append(" Key:");
            s.append(entry.getKey());
            Map<String, String> attributes = entry.getValue().getExtras();
            if (!attributes.isEmpty() && talvidorTraces.size() < 10) {
                String jsonStr = JSONObject.toJSONString(attributes);
                s.append(" attribute:");
                s.append(jsonStr);
            }
        }
        talvidorTraces.clear();
        Logger2.log(TAG, "TalvidorTrace not call stop:" + s);
    }

    /**
     * The finish methods check only the Talvidor toggle. Firebase traces are left as they are.
     */
    public static void finishTrace(String traceName) {
        if (talvidorEnabled) {
            sendTraceFinish(traceName, (Map<String, String>) null, (PageLoadTimer) null);
        }
    }

    public static void finishTalvidorTrace(String traceName, PageLoadTimer talvidorTraceTool) {
        if (talvidorEnabled) {
            sendTraceFinish(traceName, null, talvidorTraceTool);
        }
    }

    public static void finishTraceWithAttributes(String traceName, Map<String, String> attributes, PageLoadTimer talvidorTraceTool) {
        if (talvidorEnabled) {
            sendTraceFinish(traceName, attributes, talvidorTraceTool);
        }
    }

    /**
     * Starts the listener with traceName only when it is inactive, so an active session keeps its
     * first name and this call just sets the timer and adds attributes; null timer and null
     * attributes are passed through as they are.
     */
    private static void sendTraceFinish(String traceName, Map<String, String> attributes, PageLoadTimer talvidorTraceTool) {
        try {
            TraceListener listener = ServiceRegistry.getInstance().getPlugin(PageEventListener.class);
            if (listener != null) {
                if (!listener.isActive()) {
                    listener.start(traceName);
                }
                listener.setTimer(talvidorTraceTool);
                listener.addAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEvent(String eventName, Map<String, String> attributes) {
        if (talvidorEnabled) {
            sendEvent(eventName, attributes);
        }
    }

    /**
     * Same start-if-inactive step as sendTraceFinish but without a timer, and outside any try, so
     * an exception from the registry or listener reaches the caller.
     */
    private static void sendEvent(String eventName, Map<String, String> attributes) {
        TraceListener listener = ServiceRegistry.getInstance().getPlugin(PageEventListener.class);
        if (listener != null) {
            if (!listener.isActive()) {
                listener.start(eventName);
            }
            listener.addAttributes(attributes);
        }
    }

    public static void flushTrace(String eventName) {
        if (talvidorEnabled) {
            sendFlushTrace(eventName);
        }
    }

    /**
     * Only an active listener is flushed; when nothing has started it, the call does nothing.
     */
    private static void sendFlushTrace(String eventName) {
        TraceListener listener = ServiceRegistry.getInstance().getPlugin(PageEventListener.class);
        if (listener != null) {
            if (listener.isActive()) {
                listener.flush(eventName);
            }
        }
    }

}
