/*
 * Holds the tracer's switches and the provider that dynamic thresholds are read from. Builder
 * gathers values through chained setters, and build copies them into final fields, so later
 * changes to the Builder leave a built config unchanged. Every switch defaults to false, so a
 * config built without setters has tracing off.
 */
package com.talvidor.core.statistics.matrix.trace.config;

import com.talvidor.core.statistics.matrix.config.ConfigProvider;

/**
 * Switches of the page tracer and the dynamic config it reads its thresholds from.
 */
public class MatrixConfig {

    /**
     * May be null; getInt then returns the given default for every key.
     */
    public final ConfigProvider dynamicConfig;
    public final boolean traceEnabled;
    public final boolean dumpEnabled;
    public final boolean mainThreadDumpEnabled;
    public final boolean workerThreadDumpEnabled;
    public final boolean reportEnabled;
    public final boolean debugEnabled;

    private MatrixConfig(Builder builder) {
        this.dynamicConfig = builder.dynamicConfig;
        this.traceEnabled = builder.traceEnabled;
        this.dumpEnabled = builder.dumpEnabled;
        this.mainThreadDumpEnabled = builder.mainThreadDumpEnabled;
        this.workerThreadDumpEnabled = builder.workerThreadDumpEnabled;
        this.reportEnabled = builder.reportEnabled;
        this.debugEnabled = builder.debugEnabled;
    }

    public int getInt(String key, int defaultValue) {
        // E.g. with no provider, asking for the fps report threshold with default 10000 gives
        // 10000; with a provider, the provider itself decides what a key without a value returns.
        return dynamicConfig == null ? defaultValue : dynamicConfig.get(key, defaultValue);
    }

    public static class Builder {
        private ConfigProvider dynamicConfig;
        private boolean traceEnabled;
        private boolean dumpEnabled;
        private boolean mainThreadDumpEnabled;
        private boolean workerThreadDumpEnabled;
        private boolean reportEnabled;
        private boolean debugEnabled;

        public Builder dynamicConfig(ConfigProvider dynamicConfig) {
            this.dynamicConfig = dynamicConfig;
            return this;
        }

        /**
         * PageEventListener.start returns at once unless this was set to true.
         */
        public Builder enableTrace(boolean enable) {
            this.traceEnabled = enable;
            return this;
        }

        public Builder enableDump(boolean enable) {
            this.dumpEnabled = enable;
            return this;
        }

        public Builder enableMainThreadDump(boolean enable) {
            this.mainThreadDumpEnabled = enable;
            return this;
        }

        public Builder enableWorkerThreadDump(boolean enable) {
            this.workerThreadDumpEnabled = enable;
            return this;
        }

        public Builder enableReport(boolean enable) {
            this.reportEnabled = enable;
            return this;
        }

        public Builder enableDebug(boolean enable) {
            this.debugEnabled = enable;
            return this;
        }

        /**
         * build may be called more than once; each call gives a separate config holding the
         * Builder's current values.
         */
        public MatrixConfig build() {
            return new MatrixConfig(this);
        }
    }
}
