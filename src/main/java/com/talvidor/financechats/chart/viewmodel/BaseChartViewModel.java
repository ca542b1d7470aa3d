package com.talvidor.financechats.chart.viewmodel;

import java.util.List;

/**
 * 图表数据的基类: the bar period (chart type) a chart's data is for, the after-hours ranges to
 * shade (each {start, end} bar index) and the index where the trailing (not yet closed) bars
 * start (null for none).
 */
public class BaseChartViewModel {
    protected int chartType;
    private List<int[]> afRanges;
    private Integer nbStartIndex;

    public BaseChartViewModel(int chartType) {
        this.chartType = chartType;
    }

    public int getChartType() {
        return chartType;
    }

    public List<int[]> getAFRanges() {
        return afRanges;
    }

    public void setAFRanges(List<int[]> afRanges) {
        this.afRanges = afRanges;
    }

    public Integer getNbStartIndex() {
        return nbStartIndex;
    }

    public void setNbStartIndex(Integer nbStartIndex) {
        this.nbStartIndex = nbStartIndex;
    }
}
