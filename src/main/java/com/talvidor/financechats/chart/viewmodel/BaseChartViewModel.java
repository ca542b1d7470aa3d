package com.talvidor.financechats.chart.viewmodel;

import com.talvidor.financechats.chart2.ChartEventMarker;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据的基类: the bar period (chart type) a chart's data is for, the after-hours ranges to
 * shade (each {start, end} bar index) and the index where the trailing (not yet closed) bars
 * start (null for none).
 */
public class BaseChartViewModel {
    protected int chartType;
    private List<ChartEventMarker> afRanges;
    private Integer nbStartIndex;
    // Main indicators the user has hidden on this chart (they stay listed, drawn dimmed)
    private List<Integer> hideMainIndicatorTypes = new ArrayList<>();
    // Whether the chart shows its surface (rain) animation view
    private boolean showSurfaceView;

    public BaseChartViewModel(int chartType) {
        this.chartType = chartType;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public List<ChartEventMarker> getAFRanges() {
        return afRanges;
    }

    public void setAFRanges(List<ChartEventMarker> afRanges) {
        this.afRanges = afRanges;
    }

    public Integer getNbStartIndex() {
        return nbStartIndex;
    }

    public void setNbStartIndex(Integer nbStartIndex) {
        this.nbStartIndex = nbStartIndex;
    }

    public List<Integer> getHideMainIndicatorTypes() {
        return hideMainIndicatorTypes;
    }

    public void setHideMainIndicatorTypes(List<Integer> hideMainIndicatorTypes) {
        this.hideMainIndicatorTypes = hideMainIndicatorTypes == null ? new ArrayList<>() : hideMainIndicatorTypes;
    }

    public boolean isShowSurfaceView() {
        return showSurfaceView;
    }

    public void setShowSurfaceView(boolean showSurfaceView) {
        this.showSurfaceView = showSurfaceView;
    }
}
