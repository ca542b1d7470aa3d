package com.talvidor.core.statistics.matrix.core.plugin;

import com.talvidor.core.statistics.matrix.core.event.TraceEvent;
import com.talvidor.core.statistics.performance.PageLoadTimer;

import java.util.Map;

/**
 * A plugin of the service registry: page traces are started, fed and flushed through it, and
 * every measurement the registry sends arrives in onTraceEvent.
 */
public interface TraceListener {

    boolean isActive();

    void start(String traceName);

    void setTimer(PageLoadTimer timer);

    void addAttributes(Map<String, String> attributes);

    void flush(String eventName);

    void onPageEvent(String pageName);

    void onTraceEvent(TraceEvent traceEvent);
}
