/*
 * Collects common tracking parameters in a HashMap through chained calls and serialises them to a
 * JSON string with create(). from is builder plus one entry; a repeated key keeps the last value.
 */
package com.talvidor.core.statistics.webullreport;

import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 埋点通用参数
 */
public class ReportParams implements Serializable {

    private final HashMap<String, Object> map;

    /**
     * Private, so instances come only from builder or from.
     */
    private ReportParams() {
        map = new HashMap<>();
    }

    public static ReportParams builder(){
        return new ReportParams();
    }

    public static ReportParams from(String key, Object value){
        ReportParams params = new ReportParams();
        params.map.put(key, value);
        return params;
    }

    public ReportParams addKeyMap(String key, Object value){
        map.put(key, value);
        return this;
    }

    public ReportParams removeKey(String key){
        map.remove(key);
        return this;
    }

    public String create(){
        return JsonUtils.toJson(map);
    }

}
