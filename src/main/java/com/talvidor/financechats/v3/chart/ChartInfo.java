package com.talvidor.financechats.v3.chart;

/**
 * What a chart shows, for the header and the analytics of the chart: its source (the kind of
 * screen or instrument, such as 503 for options).
 */
public class ChartInfo {
    private final int sourceType;
    // The visible range of bars that a chart view takes over when it is given this info.
    public int visibleStart;
    public int visibleCount;

    public ChartInfo(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }
}
