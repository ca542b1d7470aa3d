/*
 * Keeps one process-wide store of snapshot chart view models, paint server snapshots and chart
 * types, each in its own string-keyed map. Callers reach it through getInstance and then put or
 * get by key; the three maps are independent, so the same key can hold different entries in each.
 * Every accessor is synchronized on the single instance, so reads and writes from different
 * threads are serialized. No method here removes entries, and a missing key yields null.
 */
package com.talvidor.postItem.cache;

import com.talvidor.commonmodule.ticker.chart.paintserver.PaintServerSnapshot;
import com.talvidor.financechats.chart.viewmodel.SnapshotChartViewModel;
import com.talvidor.financechats.chart2.ChartType;

import java.util.HashMap;

/**
 * Cache of chart data, paint servers and finance data by key
 */
public class ChartDataCache {
    /**
     * Created lazily by getInstance and never replaced once set.
     */
    private static ChartDataCache instance;
    private final HashMap<String, SnapshotChartViewModel> chartDataMap = new HashMap<>();
    private final HashMap<String, PaintServerSnapshot> paintServerMap = new HashMap<>();

    private final HashMap<String, ChartType> financeDataMap = new HashMap<>();

    /**
     * Locks on the class object so two first callers cannot both see null and build separate
     * instances.
     */
    public static ChartDataCache getInstance() {
        synchronized (ChartDataCache.class) {
            if (instance == null) {
                instance = new ChartDataCache();
            }
            return instance;
        }
    }

    /**
     * A repeated key replaces the earlier value; HashMap also accepts a null key or value.
     */
    public synchronized void putChartData(String key, SnapshotChartViewModel data) {
        chartDataMap.put(key, data);
    }

    public synchronized void putPaintServer(String key, PaintServerSnapshot paintServer) {
        paintServerMap.put(key, paintServer);
    }

    /**
     * Returns null both for an unknown key and for a key stored with a null value.
     */
    public synchronized SnapshotChartViewModel getChartData(String key) {
        return chartDataMap.get(key);
    }

    public synchronized PaintServerSnapshot getPaintServer(String key) {
        return paintServerMap.get(key);
    }


    public synchronized void putFinanceData(String key, ChartType data) {
        financeDataMap.put(key, data);
    }
    public synchronized ChartType getFinanceData(String key) {
        return financeDataMap.get(key);
    }
}
