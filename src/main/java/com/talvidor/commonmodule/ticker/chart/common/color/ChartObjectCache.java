package com.talvidor.commonmodule.ticker.chart.common.color;

import android.text.TextUtils;

import com.talvidor.financechats.chart2.BuySellRecordList;

import java.util.HashMap;

/**
 * Process-wide holder of one buy/sell record list per ticker id. currentKey is the id from the latest
 * put, and clear() empties only the map, so currentKey keeps its value.
 */
public class ChartObjectCache {
    private static volatile ChartObjectCache instance = null;
    public HashMap<String, BuySellRecordList> entries = new HashMap<>();
    public String currentKey = null;

    private ChartObjectCache() {
    }

    public static ChartObjectCache getInstance() {
        if (instance == null) {
            synchronized (ChartObjectCache.class) {
                if (instance == null) {
                    instance = new ChartObjectCache();
                }
            }
        }
        return instance;
    }

    public void put(String tickerId, BuySellRecordList recordList) {
        currentKey = tickerId;
        entries.put(tickerId, recordList);
    }

    public void clear() {
        if (entries != null) {
            entries.clear();
        }
    }

    /**
     * A null or empty id returns null without a map lookup.
     */
    public BuySellRecordList get(String tickerId) {
        if (TextUtils.isEmpty(tickerId)) {
            return null;
        }
        return entries.get(tickerId);
    }
}
