package com.talvidor.financechats.uschart.data;

import com.talvidor.financechats.chart2.ChartEventMarker;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.export.ChartExport;

import java.util.List;

/**
 * 价格线数据集 ("trend_line"): the price line of the time-share and line charts. It carries the
 * chart type, the selected event (whose points stay at full strength while the rest of the line
 * is dimmed), the base value, the after-hours ranges and the trend direction.
 */
public class PriceDataSet extends LineIndicatorData {
    private int chartType;
    /** "all", an event id, or null for no selection. */
    private String selectedEventId;
    private float baseValue;
    /** Index where the trailing (not yet closed) points start, null for none. */
    private Integer nbStartIndex;
    /** Ranges of point indexes outside regular trading hours, [first, last]. */
    private List<ChartEventMarker> afRanges;
    /** 涨跌方向, null when the line does not follow the trend. */
    private Boolean increase;
    /** The mini chart's config flags and values, kept with the line. */
    private boolean highlighted;
    private boolean drawLines = true;
    private int mainColor;
    private boolean percentMode;
    private boolean drawBorder;
    private int sourceType;
    private float circleSize;
    /** The line takes the chart style's line colour and its fill is not drawn (time-share lines). */
    private boolean useStyleColor;
    /** Drawn as an area (style 502) or as a baseline in two colours (style 508). */
    private boolean areaStyle;
    private boolean twoColorStyle;
    /** Colour and fill of the line by its trend (rise or fall). */
    private int trendColor;
    private Drawable trendFill;

    public PriceDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * The chart type decides how a selection is matched: 101 by the point's key, 102 by its day.
     */
    public int getChartMode() {
        return chartType;
    }

    public void setSelectedEventId(String selectedEventId) {
        this.selectedEventId = selectedEventId;
    }

    public String getSelectedKey() {
        return selectedEventId;
    }

    /**
     * A single selected event dims the rest of the line; "all" keeps the whole line at full
     * strength.
     */
    public boolean isShowSelected() {
        return selectedEventId != null && !"all".equals(selectedEventId);
    }

    /**
     * Time of the selected point, 0 when no point has the selected key.
     */
    public long getTimestamp() {
        if (selectedEventId == null) {
            return 0;
        }
        for (int i = 0; i < getEntryCount(); i++) {
            Entry entry = getEntryForIndex(i);
            if (entry != null && entry.getData() instanceof ChartExport) {
                ChartExport export = (ChartExport) entry.getData();
                if (selectedEventId.equals(export.getKey()) && export.getDate() != null) {
                    return export.getDate().getTime();
                }
            }
        }
        return 0;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public void setNbStartIndex(Integer nbStartIndex) {
        this.nbStartIndex = nbStartIndex;
    }

    public void setAFRanges(List<ChartEventMarker> afRanges) {
        this.afRanges = afRanges;
    }

    public void setIncrease(Boolean increase) {
        this.increase = increase;
    }

    public Entry getStartEntry() {
        return getFirstEntry();
    }

    public Entry getEndEntry() {
        return getLastEntry();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isDrawLines() {
        return drawLines;
    }

    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    public int getMainColor() {
        return mainColor;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public boolean isPercentMode() {
        return percentMode;
    }

    public void setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
    }

    public boolean isDrawBorder() {
        return drawBorder;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isUseStyleColor() {
        return useStyleColor;
    }

    public void setUseStyleColor(boolean useStyleColor) {
        this.useStyleColor = useStyleColor;
    }

    public boolean isAreaStyle() {
        return areaStyle;
    }

    public void setAreaStyle(boolean areaStyle) {
        this.areaStyle = areaStyle;
    }

    public boolean isTwoColorStyle() {
        return twoColorStyle;
    }

    public void setTwoColorStyle(boolean twoColorStyle) {
        this.twoColorStyle = twoColorStyle;
    }

    public int getTrendColor() {
        return trendColor;
    }

    public void setTrendColor(int trendColor) {
        this.trendColor = trendColor;
    }

    public Drawable getTrendFill() {
        return trendFill;
    }

    public void setTrendFill(Drawable trendFill) {
        this.trendFill = trendFill;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }
}
