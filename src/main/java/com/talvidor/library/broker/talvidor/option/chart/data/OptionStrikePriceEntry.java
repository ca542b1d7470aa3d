package com.talvidor.library.broker.talvidor.option.chart.data;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.utils.NumberUtils;

/**
 * A point of the option strategy profit line. The price it stands for is kept as text; x is the
 * chart position of that price and y the profit there. A break point is where the line crosses
 * zero, so a line segment ends and the next one starts on it.
 */
public class OptionStrikePriceEntry extends Entry {
    private String priceText;
    private float profit;
    private boolean breakPoint;
    private float originalX;

    public OptionStrikePriceEntry(float x, float y) {
        super(x, y);
        this.originalX = x;
    }

    public OptionStrikePriceEntry(String priceText, float x, float y, boolean breakPoint) {
        super(x, y);
        this.priceText = priceText;
        this.breakPoint = breakPoint;
        this.originalX = x;
    }

    /**
     * The x the entry was made with, before the chart scaled it onto its axis.
     */
    public float getOriginalX() {
        return originalX;
    }

    protected void setOriginalX(float originalX) {
        this.originalX = originalX;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    /**
     * The price as a number, 0 when there is no price text.
     */
    public float getRealPrice() {
        return NumberUtils.parseFloat(priceText);
    }

    public float getProfit() {
        return profit;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }

    public boolean isBreakPoint() {
        return breakPoint;
    }
}
