package com.talvidor.financechats.uschart.model;

import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;

/**
 * One load of the full-screen chart: the bars and the config, plus the zoom the graphic view works
 * out for it (scale, middle x, allowed scale range, chart width, touch offset range).
 * Public fields are read and written directly.
 */
public class UsChartLoadData {
    public ClassicChartViewModel viewModel;
    public ChartConfig config;
    // 保持当前缩放
    public boolean keepZoom;
    public boolean autoZoom;
    public boolean resetZoom;
    public float scaleX;
    public float midX;
    public float[] scaleRange;
    public float maxWidth;
    public float touchOffsetRangeX;

    public UsChartLoadData(ClassicChartViewModel viewModel, ChartConfig config) {
        this.viewModel = viewModel;
        this.config = config;
    }

    public void setZoom(float scaleX, float midX, boolean resetZoom) {
        this.scaleX = scaleX;
        this.midX = midX;
        this.resetZoom = resetZoom;
    }
}
