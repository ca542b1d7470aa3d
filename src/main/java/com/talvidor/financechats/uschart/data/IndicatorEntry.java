package com.talvidor.financechats.uschart.data;

import com.github.mikephil.charting.data.Entry;

/**
 * 指标信号点: an indicator entry that marks a buy or sell signal. Its y is the base value; the
 * upper and lower values bound the bar it belongs to, so that a signal's arrow or count can be
 * drawn just above or below it. Signal type 1 is a buy (up) signal, 3 a sell (down) signal; the
 * change is the signed count shown beside it (0 for none).
 */
public class IndicatorEntry extends Entry {
    private final float upperValue;
    private final float lowerValue;
    private final int signalType;
    private final int change;

    public IndicatorEntry(float x, float baseValue, float upperValue, float lowerValue, int signalType, int change) {
        super(x, baseValue);
        this.upperValue = upperValue;
        this.lowerValue = lowerValue;
        this.signalType = signalType;
        this.change = change;
    }

    public float getBaseValue() {
        return getY();
    }

    public float getUpperValue() {
        return upperValue;
    }

    public float getLowerValue() {
        return lowerValue;
    }

    public int getSignalType() {
        return signalType;
    }

    public int getChange() {
        return change;
    }

    public boolean isBuySignal() {
        return signalType == 1;
    }
}
