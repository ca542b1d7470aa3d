package com.talvidor.core.statistics.matrix.core.plugin;

import android.content.Context;

import com.talvidor.core.statistics.matrix.core.event.TraceEvent;
import com.talvidor.core.statistics.performance.PageLoadTimer;

import java.util.Map;

/**
 * A plugin that only listens to measurements: it never runs a trace of its own, so it is never
 * active and the trace calls pass it by.
 */
public abstract class TraceListenerBase implements TraceListener {

    protected final Context context;
    private TraceEvent lastEvent;

    public TraceListenerBase(Context context) {
        this.context = context;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void start(String traceName) {
    }

    @Override
    public void setTimer(PageLoadTimer timer) {
    }

    @Override
    public void addAttributes(Map<String, String> attributes) {
    }

    @Override
    public void flush(String eventName) {
    }

    @Override
    public void onPageEvent(String pageName) {
    }

    @Override
    public void onTraceEvent(TraceEvent traceEvent) {
        lastEvent = traceEvent;
    }

    public TraceEvent getLastEvent() {
        return lastEvent;
    }
}
