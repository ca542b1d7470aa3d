package com.talvidor.financechats.chart.viewmodel;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.chart.time.TimeMarker;

import java.util.List;
import java.util.TimeZone;

/**
 * The replay chart of one trading day up to the replayed moment, as ReplayChartBuilder builds it:
 * the price line and the change bars, the MACD and RSI of the prices, the time labels, the
 * previous close with the line's colour (1 up, -1 down, 0 flat) and whether the last point blinks
 * (the replay has not reached its end).
 */
public class ChartModel extends BaseChartViewModel {
    private boolean showBlinkPoint;
    // the number of minutes of the day: the x axis keeps this width while the replay fills it
    private int axisMaxWidth;
    private List<Entry> replayLineEntry;
    private List<BarEntry> replayVolumeEntry;
    private ArrayMap<Integer, List<Entry>> macdLineEntry;
    private List<BarEntry> macdBarEntry;
    private ArrayMap<Integer, List<Entry>> rsiEntryList;
    private List<TimeMarker> allLabels;
    private int decimals;
    private int lineColor;
    private float preClose;
    private TimeZone timeZone;
    private String longLabel;

    public ChartModel(int chartType) {
        super(chartType);
    }

    public boolean isShowBlinkPoint() {
        return showBlinkPoint;
    }

    public void setShowBlinkPoint(boolean showBlinkPoint) {
        this.showBlinkPoint = showBlinkPoint;
    }

    public int getAxisMaxWidth() {
        return axisMaxWidth;
    }

    public void setAxisMaxWidth(int axisMaxWidth) {
        this.axisMaxWidth = axisMaxWidth;
    }

    public List<Entry> getReplayLineEntry() {
        return replayLineEntry;
    }

    public void setReplayLineEntry(List<Entry> replayLineEntry) {
        this.replayLineEntry = replayLineEntry;
    }

    public List<BarEntry> getReplayVolumeEntry() {
        return replayVolumeEntry;
    }

    public void setReplayVolumeEntry(List<BarEntry> replayVolumeEntry) {
        this.replayVolumeEntry = replayVolumeEntry;
    }

    public ArrayMap<Integer, List<Entry>> getMacdLineEntry() {
        return macdLineEntry;
    }

    public void setMacdLineEntry(ArrayMap<Integer, List<Entry>> macdLineEntry) {
        this.macdLineEntry = macdLineEntry;
    }

    public List<BarEntry> getMacdBarEntry() {
        return macdBarEntry;
    }

    public void setMacdBarEntry(List<BarEntry> macdBarEntry) {
        this.macdBarEntry = macdBarEntry;
    }

    public ArrayMap<Integer, List<Entry>> getRsiEntryList() {
        return rsiEntryList;
    }

    public void setRsiEntryList(ArrayMap<Integer, List<Entry>> rsiEntryList) {
        this.rsiEntryList = rsiEntryList;
    }

    public List<TimeMarker> getAllLabels() {
        return allLabels;
    }

    public void setAllLabels(List<TimeMarker> allLabels) {
        this.allLabels = allLabels;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public void setLongLabel(String longLabel) {
        this.longLabel = longLabel;
    }
}
