package com.talvidor.financechats.v3.viewmodel.base;

/**
 * Base of the view models of the v3 charts (end-of-day, money flow, support and resistance): the
 * bar period they are for and how the chart shows them, set by the presenter before it hands the
 * model to the chart.
 */
public class ChartViewModelV3 {
    protected final int chartType;
    // 数据正在刷新
    private boolean refreshing;
    private boolean fullScreen;
    private boolean realtime;
    private boolean compactMode;
    private boolean showAxis = true;
    private boolean showGrid = true;
    // 0 表示显示全部数据
    private int displayCount;
    // 14 portrait, 15 landscape
    private int styleType;

    public ChartViewModelV3(int chartType) {
        this.chartType = chartType;
    }

    public int getChartType() {
        return chartType;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public boolean isShowAxis() {
        return showAxis;
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * The full-screen v3 chart is the landscape one (LandEodChartActivity).
     */
    public boolean isLandscape() {
        return fullScreen;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}
