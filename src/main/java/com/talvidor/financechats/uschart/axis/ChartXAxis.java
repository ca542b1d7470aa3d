package com.talvidor.financechats.uschart.axis;

import com.talvidor.financechats.chart2.ChartEventMarker;
import com.github.mikephil.charting.components.XAxis;
import com.talvidor.financechats.chart.time.TimeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Time axis of the price charts: the bars' time markers that label it, the chart type (period) and
 * the exchange time zone the labels are shown in, with the switches of how labels and day lines
 * are drawn.
 */
public class ChartXAxis extends XAxis {
    private final List<TimeMarker> timeMarkers = new ArrayList<>();
    private int chartType;
    private TimeZone timeZone;
    private int bottomOffset;
    private boolean showLabels = true;
    private boolean showVerticalLines = true;
    private boolean drawTimeLabels = true;
    private boolean multiDayMode;
    private int tradeDays = 1;
    private boolean drawRightTimeLine;
    private boolean showDayCount;
    private List<ChartEventMarker> afRanges;
    /**
     * Colour of the time labels.
     */
    public int textColor;

    public ChartXAxis(int chartType, TimeZone timeZone) {
        this.chartType = chartType;
        this.timeZone = timeZone;
    }

    public void setAllLabels(List<TimeMarker> markers) {
        timeMarkers.clear();
        if (markers != null) {
            timeMarkers.addAll(markers);
        }
    }

    public List<TimeMarker> getTimeMarkers() {
        return timeMarkers;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * The time zone of the labels; the device's when none is set.
     */
    public TimeZone getTimeZone() {
        return timeZone != null ? timeZone : TimeZone.getDefault();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public boolean isShowVerticalLines() {
        return showVerticalLines;
    }

    public void setShowVerticalLines(boolean showVerticalLines) {
        this.showVerticalLines = showVerticalLines;
    }

    public boolean isDrawTimeLabels() {
        return drawTimeLabels;
    }

    public void setDrawTimeLabels(boolean drawTimeLabels) {
        this.drawTimeLabels = drawTimeLabels;
    }

    public boolean isMultiDayMode() {
        return multiDayMode;
    }

    public void setMultiDayMode(boolean multiDayMode) {
        this.multiDayMode = multiDayMode;
    }

    public int getTradeDays() {
        return tradeDays;
    }

    public void setTradeDays(int tradeDays) {
        this.tradeDays = tradeDays;
    }

    public boolean isDrawRightTimeLine() {
        return drawRightTimeLine;
    }

    public void setDrawRightTimeLine(boolean drawRightTimeLine) {
        this.drawRightTimeLine = drawRightTimeLine;
    }

    public boolean isShowDayCount() {
        return showDayCount;
    }

    public void setShowDayCount(boolean showDayCount) {
        this.showDayCount = showDayCount;
    }

    /**
     * Ranges of bar indexes outside regular trading hours, [first, last], shaded on the chart.
     */
    public List<ChartEventMarker> getAfRanges() {
        return afRanges;
    }

    public void setAfRanges(List<ChartEventMarker> afRanges) {
        this.afRanges = afRanges;
    }
}
