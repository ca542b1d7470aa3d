package com.talvidor.core.statistics;

/**
 * Keys of the tracing layer's dynamic config; TraceConfig compares them by name().
 */
public enum ConfigKey {
    clicfg_matrix_trace_fps_report_threshold,
    clicfg_matrix_trace_fps_report_times,
}
