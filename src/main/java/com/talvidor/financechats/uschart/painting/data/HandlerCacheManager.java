package com.talvidor.financechats.uschart.painting.data;

import com.talvidor.financechats.uschart.chart.UsPaintingsChart;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The caches of drawing tools by line name, kept while at least one chart showing that line is
 * attached.
 */
public class HandlerCacheManager {
    private static final Map<String, HandlerCache> CACHES = new HashMap<>();
    private static final Map<String, Set<UsPaintingsChart>> CHARTS = new HashMap<>();

    /**
     * The cache of the line, created on first use.
     */
    public static synchronized HandlerCache getCache(String name) {
        String key = name == null ? "" : name;
        HandlerCache cache = CACHES.get(key);
        if (cache == null) {
            cache = new HandlerCache();
            CACHES.put(key, cache);
        }
        return cache;
    }

    public static synchronized void register(String name, UsPaintingsChart chart) {
        String key = name == null ? "" : name;
        Set<UsPaintingsChart> charts = CHARTS.get(key);
        if (charts == null) {
            charts = new HashSet<>();
            CHARTS.put(key, charts);
        }
        charts.add(chart);
        getCache(key);
    }

    /**
     * Drops the chart; the cache of a line goes when its last chart goes.
     */
    public static synchronized void unregister(UsPaintingsChart chart) {
        Iterator<Map.Entry<String, Set<UsPaintingsChart>>> it = CHARTS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Set<UsPaintingsChart>> entry = it.next();
            if (entry.getValue().remove(chart) && entry.getValue().isEmpty()) {
                CACHES.remove(entry.getKey());
                it.remove();
            }
        }
    }
}
