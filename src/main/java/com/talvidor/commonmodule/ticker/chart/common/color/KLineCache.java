/*
 * Process-wide in-memory store for K-line lists keyed by ticker and period, quote beans keyed by a
 * string, and the chart's last scale range and scroll offset. Nothing here is persisted, and reset
 * clears only the scale and offset, not the cached lists or beans.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.core.framework.bean.TickerQuote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineCache {
    public static boolean enabled = false;
    private static volatile KLineCache instance = null;
    private Map<String, List<KLineData>> klineCache = new HashMap<>();
    /**
     * -1 marks that no minimum scale is saved yet, and reset sets both scales to -1, while
     * maxScale starts at 0.
     */
    private float minScale = -1;
    private float maxScale;
    /** The chart's horizontal scroll offset, kept with its scale for the next chart of the ticker. */
    private float xOffset;
    private Map<String, TickerQuote> beanMap;

    private KLineCache() {
    }

    public static KLineCache getInstance() {
        if (instance == null) {
            synchronized (KLineCache.class) {
                if (instance == null) {
                    instance = new KLineCache();
                }
            }
        }
        return instance;
    }

    public void putKLines(String tickerId, int type, int lastDataFlag, List<KLineData> data) {
        // A null or empty list is ignored, so an existing entry is kept rather than cleared.
        if (data != null && data.size() > 0) {
            // The key is the ticker id, a comma, then the period key. For example, ticker "abc"
            // with type 5 and flag -1 gives "abc,5", and flag 7 gives "abc,7".
            klineCache.put(tickerId + "," + getCacheKey(type, lastDataFlag), data);
        }
    }

    public List<KLineData> getKLines(String tickerId, int type, int lastDataFlag) {
        return klineCache.get(tickerId + "," + getCacheKey(type, lastDataFlag));
    }

    public void removeKLines(String tickerId, int type, int lastDataFlag) {
        try {
            klineCache.remove(tickerId + "," + getCacheKey(type, lastDataFlag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getCacheKey(int type, int lastDataFlag) {
        // Any flag other than -1 replaces the type, so different types with the same flag share
        // one entry.
        return lastDataFlag != -1 ? lastDataFlag : type;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void putBean(String type, TickerQuote bean) {
        // The bean map is created lazily, and all three bean methods create it, so it is never
        // null after the first bean call.
        if (beanMap == null) {
            beanMap = new HashMap<>();
        }
        beanMap.put(type, bean);
    }

    public TickerQuote getBean(String type) {
        if (beanMap == null) {
            beanMap = new HashMap<>();
        }
        return beanMap.get(type);
    }

    public void removeBean(String type) {
        if (beanMap == null) {
            beanMap = new HashMap<>();
        }
        beanMap.remove(type);
    }

    public void reset() {
        minScale = -1;
        maxScale = -1;
        xOffset = 0;
    }
}
