/*
 * Builds one statistics event as a parameter map and hands it to StatisticsManager on report().
 * Each instance gets a random id and its creation time, and both constructors copy these into the
 * map. The category constructor leaves type at 0, while the type constructor adds no category or
 * action. sessionId is static, so every event in a process shares one value.
 */
package com.talvidor.core.statistics.webullreport;

import com.google.gson.annotations.Expose;
import com.talvidor.core.statistics.StatisticsManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ReportEvent implements Serializable {

    @Expose
    public static String sessionId = UUID.randomUUID().toString();

    private String category;

    @SuppressWarnings({"unchecked", "rawtypes", "MismatchedQueryAndUpdateOfCollection"})
    private Map<String, Object> map = new HashMap();

    @Expose
    public String id = UUID.randomUUID().toString();

    @Expose
    public long occurTime = System.currentTimeMillis();

    public boolean isRealTime = false;

    @Expose
    public int type;

    public ReportEvent(String category, String event) {
        this.category = category;
        addParm("category", category);
        addParm("action", event);
        addCommonParm();
    }

    public ReportEvent(int type) {
        this.type = type;
        addParm("type", type);
        addCommonParm();
    }

    private void addCommonParm() {
        addParm("id", id);
        addParm("occurTime", occurTime);
    }

    /**
     * Overwrites an existing key, so re-adding id or occurTime changes the map but not the fields.
     */
    public ReportEvent addParm(String key, Object v) {
        map.put(key, v);
        return this;
    }

    public ReportEvent setRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
        return this;
    }

    public Map<String, Object> getParmMap() {
        return this.map;
    }

    public void report() {
        StatisticsManager.reportTalvidorEvent(this);
    }
}
