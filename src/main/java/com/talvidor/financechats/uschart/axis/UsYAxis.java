package com.talvidor.financechats.uschart.axis;

import com.github.mikephil.charting.components.YAxis;

/**
 * Price axis of the charts. Besides prices it can show the change from a base price (the previous
 * close, or the first price of an adjusted chart) in percent, and it remembers what the chart
 * needs to mark on it: the previous close, the pre-market close and the long (widest) label.
 */
public class UsYAxis extends YAxis {
    private final boolean labelsInside;
    private int decimalPlaces = 2;
    private String longLabel;
    private boolean adjust;
    private boolean adjustFlag;
    private float baseValue;
    private int positionArrowNum;
    private Float preClose;
    private Float preStatusClose;
    private boolean percentMode;
    private int axisStyle;

    public UsYAxis(AxisDependency position) {
        this(position, false);
    }

    /**
     * labelsInside puts the labels inside the chart area.
     */
    public UsYAxis(AxisDependency position, boolean labelsInside) {
        super(position);
        this.labelsInside = labelsInside;
        if (labelsInside) {
            setPosition(YAxisLabelPosition.INSIDE_CHART);
        }
    }

    public boolean isLabelsInside() {
        return labelsInside;
    }

    /**
     * Decimals of the price labels: enough to tell the labels apart at the current range.
     */
    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public void setLongLabel(String longLabel) {
        this.longLabel = longLabel;
    }

    /**
     * The lowest price currently shown on the axis.
     */
    public float getLatestVisibleMinValue() {
        return mAxisMinimum;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }

    public boolean isAdjustFlag() {
        return adjustFlag;
    }

    public void setAdjustFlag(boolean adjustFlag) {
        this.adjustFlag = adjustFlag;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public int getPositionArrowNum() {
        return positionArrowNum;
    }

    public void setPositionArrowNum(int positionArrowNum) {
        this.positionArrowNum = positionArrowNum;
    }

    public Float getPreClose() {
        return preClose;
    }

    public void setPreClose(Float preClose) {
        this.preClose = preClose;
    }

    public Float getPreStatusClose() {
        return preStatusClose;
    }

    public void setPreStatusClose(Float preStatusClose) {
        this.preStatusClose = preStatusClose;
    }

    public boolean isPercentMode() {
        return percentMode;
    }

    public void setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
    }

    public int getAxisStyle() {
        return axisStyle;
    }

    public void setAxisStyle(int axisStyle) {
        this.axisStyle = axisStyle;
    }

    /**
     * The price the percent labels are measured from: the adjusted chart's first price, else the
     * previous close, else 0 (no percent labels).
     */
    public float getPercentBase() {
        if (adjustFlag && baseValue != 0) {
            return baseValue;
        }
        if (preClose != null && preClose != 0) {
            return preClose;
        }
        return baseValue;
    }

    /**
     * Range of an axis that has no prices yet (the minute chart before its first points): with a
     * value, the axis spans one percent around it; null gives the axis back its automatic range.
     */
    public void setPortfolioEntries(Float value) {
        if (value == null) {
            resetAxisMinimum();
            resetAxisMaximum();
            return;
        }
        float spread = value == 0f ? 1f : Math.abs(value) * 0.01f;
        setAxisMinimum(value - spread);
        setAxisMaximum(value + spread);
    }
}
