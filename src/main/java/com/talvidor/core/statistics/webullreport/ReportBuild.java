package com.talvidor.core.statistics.webullreport;

import java.util.Map;

/**
 * An event waiting in {@link AppActiveEventManager}: its id, how often sending was tried, and its
 * parameters.
 */
public class ReportBuild {
    public final String id;
    public int retryCount;
    public final Map<String, Object> params;

    public ReportBuild(String id, int retryCount, Map<String, Object> params) {
        this.id = id;
        this.retryCount = retryCount;
        this.params = params;
    }
}
