package com.talvidor.core.statistics.webullreport;

import android.os.Bundle;

/**
 * Sends a sampled HTTP monitor bundle (one request's timings and result) as a report event.
 */
public final class HttpMonitorReporter {

    private HttpMonitorReporter() {
    }

    public static void report(Bundle data) {
        if (data == null) {
            return;
        }
        ReportEvent event = new ReportEvent("http", "monitor");
        for (String key : data.keySet()) {
            event.addParm(key, data.get(key));
        }
        event.report();
    }
}
