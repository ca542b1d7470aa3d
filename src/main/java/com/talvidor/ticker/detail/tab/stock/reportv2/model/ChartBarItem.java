package com.talvidor.ticker.detail.tab.stock.reportv2.model;

/**
 * One period of a finance chart: up to two bar values and two line values with the period's
 * label, flags saying which of them are drawn, and the period's index (the newest period last).
 * A null value is a missing one.
 */
public class ChartBarItem {
    public int index;
    public Float mBarDataOne;
    public Float mBarDataTwo;
    public Float mLineData;
    public Float mLineDataTwo;
    public String mLabel;

    public boolean showBarOne = true;
    public boolean showBarTwo;
    public boolean showLine = true;
    public boolean showLineTwo;

    public ChartBarItem() {
    }

    /**
     * A bar (the value) with a line (its year-on-year change).
     */
    public ChartBarItem(Float value, Float yoy, String label) {
        this.mBarDataOne = value;
        this.mLineData = yoy;
        this.mLabel = label;
    }

    public ChartBarItem(Float barOne, Float barTwo, Float line, String label) {
        this.mBarDataOne = barOne;
        this.mBarDataTwo = barTwo;
        this.mLineData = line;
        this.mLabel = label;
    }

    public void setFlag(boolean showBarOne, boolean showBarTwo, boolean showLine, boolean showLineTwo) {
        this.showBarOne = showBarOne;
        this.showBarTwo = showBarTwo;
        this.showLine = showLine;
        this.showLineTwo = showLineTwo;
    }
}
