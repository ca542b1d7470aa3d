package com.talvidor.financechats.v3.chart;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.ChartElement;
import com.talvidor.financechats.axis.ChartMarker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A time-share chart of several tickers on one time axis: the points of each ticker by its id
 * (the lines, x the point's index), the colour of each ticker's line, the axis labels, the time of
 * each tick, and the state of the load. The period (the chart type) is the element's index.
 */
public class ChartData extends ChartElement {
    private final ChartElement parent;
    private HashMap<String, List<Entry>> entriesByTicker;
    private HashMap<String, Integer> lineColors;
    private List<ChartMarker> markers;
    private int maxEntryCount;
    private List<Date> tickTimes;
    private boolean multiTicker;
    private boolean showSubChart = true;
    private String tradeStatus;
    private boolean loaded;

    /**
     * A chart of the period (the chart type), drawn on the parent element; null when it stands
     * alone.
     */
    public ChartData(int period, ChartElement parent) {
        super(period);
        this.parent = parent;
    }

    /**
     * One layer above the element it is drawn on, the bottom layer when it stands alone.
     */
    @Override
    public int getLayer() {
        return parent == null ? 0 : parent.getLayer() + 1;
    }

    public void setEntries(HashMap<String, List<Entry>> entriesByTicker) {
        this.entriesByTicker = entriesByTicker;
    }

    public HashMap<String, List<Entry>> getLines() {
        return entriesByTicker == null ? new HashMap<>() : entriesByTicker;
    }

    public int getPeriodType() {
        return index;
    }

    public HashMap<String, Integer> getLineColors() {
        return lineColors;
    }

    public void setLineColors(HashMap<String, Integer> lineColors) {
        this.lineColors = lineColors;
    }

    public void setMarkers(List<ChartMarker> markers) {
        this.markers = markers;
    }

    public void setMaxEntryCount(int maxEntryCount) {
        this.maxEntryCount = maxEntryCount;
    }

    public void setTickTimes(List<Date> tickTimes) {
        this.tickTimes = tickTimes;
    }

    public int getMaxEntryCount() {
        return maxEntryCount;
    }

    public List<Date> getTickTimes() {
        return tickTimes;
    }

    /**
     * The time of each tick; none before the chart is built.
     */
    public List<Date> getDates() {
        return tickTimes == null ? new ArrayList<>() : tickTimes;
    }

    public void setMultiTicker(boolean multiTicker) {
        this.multiTicker = multiTicker;
    }

    public void setShowSubChart(boolean showSubChart) {
        this.showSubChart = showSubChart;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
