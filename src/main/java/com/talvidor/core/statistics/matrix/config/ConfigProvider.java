package com.talvidor.core.statistics.matrix.config;

/**
 * Dynamic config of the tracing layer: each lookup returns the value for a key or the default.
 */
public interface ConfigProvider {

    int get(String valueName, int defaultValue);

    String get(String valueName, String defaultValue);
}
