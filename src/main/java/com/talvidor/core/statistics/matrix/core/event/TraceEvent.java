/*
 * Carries one measurement from a tracer to the registry's plugins: its type, page, duration in
 * milliseconds, JSON data and source, all set once in the constructor.
 */
package com.talvidor.core.statistics.matrix.core.event;

import org.json.JSONObject;

/**
 * One measurement sent to the plugins, e.g. type "Trace_FPS" with fps, cpu_app and scene in its data.
 */
public class TraceEvent {

    private final String type;
    private final String pageName;
    /** Milliseconds the measurement covers. */
    private final double duration;
    private final JSONObject data;
    /**
     * In PageEventListener events, source repeats the scene name passed to flush, e.g.
     * "threshold".
     */
    private final String source;

    public TraceEvent(String type, String pageName, double duration, JSONObject data, String source) {
        this.type = type;
        this.pageName = pageName;
        this.duration = duration;
        this.data = data;
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public String getPageName() {
        return pageName;
    }

    public double getDuration() {
        return duration;
    }

    public JSONObject getData() {
        return data;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        // PageEventListener.onTraceEvent logs this string, so data appears as its JSON text.
        return "TraceEvent{type=" + type + ", pageName=" + pageName + ", duration=" + duration
                + ", source=" + source + ", data=" + data + "}";
    }
}
