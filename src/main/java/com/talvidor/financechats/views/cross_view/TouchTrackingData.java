/*
 * Holds the state of one touch on a chart: whether it is touched, where the cross, price and
 * average points are, which index is selected, label texts for the top areas and axes, two times,
 * and a caller-defined payload of type T. Accessors store and return references as given, so
 * arrays passed in stay shared with the caller. enabled, showMain and showSub start true; the
 * touch, visibility and direction flags start false.
 */
package com.talvidor.financechats.views.cross_view;

import android.graphics.Point;

import com.github.mikephil.charting.utils.MPPointD;

import java.util.Arrays;

public class TouchTrackingData<T> {
    private boolean touchedFlag;
    /**
     * The cross is kept as whole-pixel coordinates, while the price and average points are
     * MPPointD pairs of doubles.
     */
    private Point crossPoint;
    private MPPointD pricePoint;
    private MPPointD avgPoint;
    /**
     * 0 until setSelectedIndex is called.
     */
    private int selectedIndex;
    private String mainTopLabels[][]; // 顶部
    private String subTopLabels[][];
    private String labels[];
    private String xLabel;
    private long time;
    private long updateTime;
    private String leftLabel;
    private String currentVolume;
    private String rightLabel;
    private T payload;
    private boolean enabled = true;
    private float yOffset;
    private boolean showMain = true;
    private boolean showSub = true;
    private boolean visible;
    /**
     * The touch lies past the last data item: the point has no time of its own.
     */
    private boolean beyondData;
    /**
     * The price is at or above the previous close.
     */
    private boolean priceUp;
    /**
     * The direction of the line or candle under the cross; it picks the rise or fall colour.
     */
    private boolean trendUp;

    public boolean isTouched() {
        return touchedFlag;
    }

    public void setTouched(boolean touched) {
        this.touchedFlag = touched;
    }

    public Point getCrossPoint() {
        return crossPoint;
    }

    public void setCrossPoint(Point crossPoint) {
        this.crossPoint = crossPoint;
    }

    public MPPointD getPricePoint() {
        return pricePoint;
    }

    public MPPointD getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(MPPointD avgPoint) {
        this.avgPoint = avgPoint;
    }

    public void setPricePoint(MPPointD pricePoint) {
        this.pricePoint = pricePoint;
    }

    public String[][] getSubTopLabels() {
        return subTopLabels;
    }

    public void setSubTopLabels(String[][] subTopLabels) {
        this.subTopLabels = subTopLabels;
    }

    public String[][] getMainTopLabels() {
        return mainTopLabels;
    }

    public void setMainTopLabels(String[][] mainTopLabels) {
        this.mainTopLabels = mainTopLabels;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String getXLabel() {
        return xLabel;
    }

    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(String rightLabel) {
        this.rightLabel = rightLabel;
    }

    /**
     * Prints only the cross, price and average points, both label grids through
     * Arrays.deepToString, the left label and currentVolume; other fields are left out.
     */
    @Override
    public String toString() {
        return "TouchTrackingData{" +
                "crossPoint=" + crossPoint +
                ", pricePoint=" + pricePoint +
                ", avgPoint=" + avgPoint +
                ", mainTopLabels='" + Arrays.deepToString(mainTopLabels) + '\'' +
                ", subTopLabels='" + Arrays.deepToString(subTopLabels) + '\'' +
                ", leftLabel='" + leftLabel + '\'' +
                ", currentVolume='" + currentVolume + '\'' +
                '}';
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public boolean isShowMain() {
        return showMain;
    }

    public void setShowMain(boolean showMain) {
        this.showMain = showMain;
    }

    public boolean isShowSub() {
        return showSub;
    }

    public void setShowSub(boolean showSub) {
        this.showSub = showSub;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBeyondData(boolean beyondData) {
        this.beyondData = beyondData;
    }

    public boolean isPriceUp() {
        return priceUp;
    }

    public void setPriceUp(boolean priceUp) {
        this.priceUp = priceUp;
    }

    public boolean isTrendUp() {
        return trendUp;
    }

    public void setTrendUp(boolean trendUp) {
        this.trendUp = trendUp;
    }

    /**
     * A point past the data shows no time label under the chart.
     */
    public boolean isBottomLabelHidden() {
        // beyondData has no getter of its own, so this is the only place it is read; it stays
        // false until setBeyondData(true).
        return beyondData;
    }
}
