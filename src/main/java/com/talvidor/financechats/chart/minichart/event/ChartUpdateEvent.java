package com.talvidor.financechats.chart.minichart.event;

import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;

/**
 * One render of a mini chart: the bars and the config to draw them with, plus what the graphic
 * view works out for the group layout (viewport, zoom range, touch offset, axis width).
 * Public fields are read and written directly, as in the other chart states.
 */
public class ChartUpdateEvent {
    public ChartViewModel viewModel;
    public ChartConfig config;
    // 是否只更新部分数据
    public boolean isPartialUpdate;
    public boolean indicatorChanged;
    public boolean focused;
    public boolean autoZoom;
    public boolean focusZoom;
    public boolean resetZoom;
    public boolean initOnDraw;
    public float xAxisMaxWidth;
    public float xTouchOffsetRange;
    public float xOffsetAddNumber;
    public float[] zoomRange;
    // 视口: 横向缩放与中心 x
    public float scaleX;
    public float midX;

    public ChartUpdateEvent(ChartViewModel viewModel, ChartConfig config) {
        this.viewModel = viewModel;
        this.config = config;
    }

    public void setViewPort(float scaleX, float midX, boolean resetZoom) {
        this.scaleX = scaleX;
        this.midX = midX;
        this.resetZoom = resetZoom;
    }
}
