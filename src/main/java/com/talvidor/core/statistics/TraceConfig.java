/*
 * Supplies monitor settings: tracing on, dump and leak checks off, and integer overrides for two
 * FPS report keys; any other key returns the caller's default.
 */
package com.talvidor.core.statistics;

import com.talvidor.core.statistics.matrix.config.ConfigProvider;

import java.util.Random;

public class TraceConfig implements ConfigProvider {

    private Random random = new Random();

    /**获取FPS上报时间：5~15秒*/
    private int randomFpsThreshold() {
        // nextInt(11) gives 0 to 10, so a draw of 0 yields 5 and a draw of 10 yields 15.
        return 5 + random.nextInt(11);
    }

    public boolean isTraceEnabled() {
        return true;
    }

    public boolean isDumpEnabled() {
        return false;
    }

    public boolean isLeakEnabled() {
        return false;
    }

    @Override
    public int get(String valueName, int defaultValue) {
        if (ConfigKey.clicfg_matrix_trace_fps_report_threshold.name().equals(valueName)) {
            // Seconds become milliseconds: a draw of 7 returns 7000, and each lookup draws anew.
            return randomFpsThreshold() * 1000;
        }

        if (ConfigKey.clicfg_matrix_trace_fps_report_times.name().equals(valueName)) {
            return 1;
        }

        return defaultValue;
    }

    @Override
    public String get(String valueName, String defaultValue) {
        return defaultValue;

    }
}
