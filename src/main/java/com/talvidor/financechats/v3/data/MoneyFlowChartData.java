package com.talvidor.financechats.v3.data;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.talvidor.financechats.axis.ChartMarker;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The market money flow of a day as MarketMoneyFlowChartModel builds it: one line of entries per
 * exchange (x in trading minutes, y the net inflow), the colour of each exchange's line, the
 * time-axis labels, the trading sessions' dates and the trading minutes of the whole day.
 */
public class MoneyFlowChartData extends ChartViewModelV3 {
    /**
     * Exchange code to the colour of its line.
     */
    private final HashMap<String, Integer> indexMap;
    private HashMap<String, List<? extends Entry>> dataSetMap = new HashMap<>();
    private IAxisValueFormatter valueFormatter;
    private List<ChartMarker> markers;
    private List<Date> tradeDates;
    private int totalCount;
    /**
     * How the flow is drawn, as the model sets it (2: a line for each exchange).
     */
    private int flowChartType;

    public MoneyFlowChartData(int chartType, HashMap<String, Integer> indexMap) {
        super(chartType);
        this.indexMap = indexMap == null ? new HashMap<>() : indexMap;
    }

    public HashMap<String, Integer> getIndexMap() {
        return indexMap;
    }

    public HashMap<String, List<? extends Entry>> getDataSetMap() {
        return dataSetMap;
    }

    public void setDataSetMap(HashMap<String, List<? extends Entry>> dataSetMap) {
        this.dataSetMap = dataSetMap == null ? new HashMap<>() : dataSetMap;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public List<ChartMarker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<ChartMarker> markers) {
        this.markers = markers;
    }

    public List<Date> getTradeDates() {
        return tradeDates;
    }

    public void setTradeDates(List<Date> tradeDates) {
        this.tradeDates = tradeDates;
    }

    /**
     * The trading minutes of the day: the width of the x axis.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFlowChartType() {
        return flowChartType;
    }

    public void setChartType(int flowChartType) {
        this.flowChartType = flowChartType;
    }
}
