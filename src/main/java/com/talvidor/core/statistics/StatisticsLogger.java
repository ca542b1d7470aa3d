/*
 * Forwards path events and API request timings to TalvidorReportManager behind one static switch
 * that starts enabled; while the switch is off, both calls do nothing.
 */
package com.talvidor.core.statistics;

import android.os.Bundle;

import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

public class StatisticsLogger {

    private static boolean enabled = true;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void log(String components) {
        if (enabled) {
            TalvidorReportManager.reportPathEvent(components);
        }
    }

    /**
     * 上报网络 的 api 调用 效率
     */
    public static void reportRequest(Bundle params) {
        if (enabled) {
            // A missing requestTime key reads as 0.0f through Bundle.getFloat.
            TalvidorReportManager.reportApiRequest(params.getString("api"), params.getString("path"), params.getFloat("requestTime"));
        }
    }
}
