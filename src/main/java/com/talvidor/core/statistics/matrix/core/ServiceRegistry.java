/*
 * Keeps one process-wide registry, made with Builder and installed by init, that hands each
 * TraceEvent to its plugins in the order they were added. The plugin list is fixed when build
 * runs, so plugins added to the Builder afterwards do not reach a registry already built.
 * getInstance throws until init has been called.
 */
package com.talvidor.core.statistics.matrix.core;

import android.app.Application;

import com.talvidor.core.statistics.matrix.core.event.TraceEvent;
import com.talvidor.core.statistics.matrix.core.plugin.TraceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the tracing plugins of the app and hands each measurement to all of them.
 */
public class ServiceRegistry {

    /**
     * volatile, so a registry that init sets on one thread is seen by getInstance on other
     * threads.
     */
    private static volatile ServiceRegistry instance;

    private final Application application;
    private final List<TraceListener> plugins;

    private ServiceRegistry(Application application, List<TraceListener> plugins) {
        this.application = application;
        // The copy is wrapped as unmodifiable and is no longer tied to the Builder's list.
        this.plugins = Collections.unmodifiableList(new ArrayList<>(plugins));
    }

    public static void init(ServiceRegistry registry) {
        instance = registry;
    }

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ServiceRegistry is not initialised");
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the first plugin that is an instance of the class, subclasses included, or null when
     * no plugin is.
     */
    @SuppressWarnings("unchecked")
    public <T extends TraceListener> T getPlugin(Class<T> pluginClass) {
        for (TraceListener plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return (T) plugin;
            }
        }
        return null;
    }

    public void dispatch(TraceEvent traceEvent) {
        // A plugin that throws ends the loop, so the plugins after it do not get that event.
        for (TraceListener plugin : plugins) {
            plugin.onTraceEvent(traceEvent);
        }
    }

    public static class Builder {
        private final Application application;
        private final List<TraceListener> plugins = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder plugin(TraceListener plugin) {
            plugins.add(plugin);
            return this;
        }

        public ServiceRegistry build() {
            return new ServiceRegistry(application, plugins);
        }
    }
}
