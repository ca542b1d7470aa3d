package com.talvidor.financechats.uschart.data;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talvidor.financechats.chart2.IndicatorData;
import com.talvidor.financechats.uschart.style.StyleConfig;

import java.util.List;

/**
 * 指标线数据集: a line of the main chart (the price line or an indicator line) with its style,
 * the tips drawn on it and whether it is the primary (price) line.
 */
public class LineIndicatorData extends LineDataSet {
    private StyleConfig styleConfig;
    /** 主线（价格线） */
    private boolean primary;
    /** 线上的提示标记 */
    private IndicatorData markers;
    /** 选中的提示 */
    private String selectedId;
    /** The tips changed since the renderer last laid out their hit boxes. */
    private boolean needsRefresh;
    /** Bars are drawn with the line (the mini chart's config). */
    private boolean drawBars;
    /** Display mode of the line (as GradientLineDataSet's mode); 0 by default. */
    private int lineMode;

    public LineIndicatorData(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public StyleConfig getStyleConfig() {
        return styleConfig;
    }

    public void setStyleConfig(StyleConfig styleConfig) {
        this.styleConfig = styleConfig;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public IndicatorData getMarkers() {
        return markers;
    }

    public void setMarkers(IndicatorData markers) {
        this.markers = markers;
        needsRefresh = true;
    }

    /**
     * 有提示标记时显示
     */
    public boolean isShowTips() {
        return markers != null;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        needsRefresh = true;
    }

    /**
     * True once after the tips or the selection changed: the renderer drops its hit boxes on that
     * pass and lays them out again.
     */
    public boolean isNeedsRefresh() {
        boolean refresh = needsRefresh;
        needsRefresh = false;
        return refresh;
    }

    /**
     * 十字线上是否显示该线的值: only a visible line shows its value.
     */
    public boolean isShowValue() {
        return isVisible();
    }

    public boolean isDrawBars() {
        return drawBars;
    }

    public void setDrawBars(boolean drawBars) {
        this.drawBars = drawBars;
    }

    public int getLineMode() {
        return lineMode;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }

    public Entry getFirstEntry() {
        return getEntryAt(0);
    }

    public Entry getLastEntry() {
        return getEntryAt(getEntryCount() - 1);
    }

    /**
     * The entry at the position, or null outside the data.
     */
    public Entry getEntryAt(int index) {
        if (index < 0 || index >= getEntryCount()) {
            return null;
        }
        return getEntryForIndex(index);
    }
}
