package com.talvidor.library.broker.talvidor.option.v2.chart.data;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.CalculateDelegate;
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.XValueConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base data set of the option strategy chart. The line is drawn from segments built for the
 * visible x range; prices and profits come from the converter and the calculate delegate. The y
 * range is kept symmetric around zero.
 */
public abstract class OptionStrategyDataSet extends LineDataSet implements XValueConverter, CalculateDelegate {
    private final int index;
    private final OptionStrategyDrawData optionStrategyDrawData;
    private final XValueConverter xValueConverter;
    private final CalculateDelegate calculateDelegate;
    private final boolean drawEnabled;
    private final List<OptionStrategyLegSegment> lineSegmentList = new ArrayList<>();
    private boolean multiExpireDate;

    public OptionStrategyDataSet(List<Entry> yVals, String label, int index, OptionStrategyDrawData optionStrategyDrawData,
                                 XValueConverter xValueConverter, CalculateDelegate calculateDelegate, boolean drawEnabled) {
        super(yVals, label);
        this.index = index;
        this.optionStrategyDrawData = optionStrategyDrawData;
        this.xValueConverter = xValueConverter;
        this.calculateDelegate = calculateDelegate;
        this.drawEnabled = drawEnabled;
    }

    public int getIndex() {
        return index;
    }

    public OptionStrategyDrawData getOptionStrategyDrawData() {
        return optionStrategyDrawData;
    }

    public List<OptionStrategyLegSegment> getLineSegmentList() {
        return lineSegmentList;
    }

    public boolean isMultiExpireDate() {
        return multiExpireDate;
    }

    public void setMultiExpireDate(boolean multiExpireDate) {
        this.multiExpireDate = multiExpireDate;
    }

    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    /**
     * Without strategy legs there is no profit line, so the y range is left as it is.
     */
    protected boolean shouldSkipCalcMinMaxY() {
        return optionStrategyDrawData == null || !optionStrategyDrawData.hasData();
    }

    /**
     * Segments are only needed by a data set that is drawn.
     */
    protected boolean needBuildLineSegment() {
        return drawEnabled;
    }

    /**
     * Makes the y range symmetric using the larger magnitude. For 5 and -3 the range becomes -5..5.
     * If one magnitude is infinite, the smaller one is used instead; two infinite inputs stay
     * infinite.
     */
    protected float updateYRange(float yMin, float yMax) {
        float maxValue = Math.max(Math.abs(yMin), Math.abs(yMax));
        if (Float.isInfinite(maxValue)) {
            maxValue = Math.min(Math.abs(yMin), Math.abs(yMax));
        }
        mYMin = -maxValue;
        mYMax = maxValue;
        return maxValue;
    }

    @Override
    public String xToPrice(float x) {
        return xValueConverter.xToPrice(x);
    }

    @Override
    public float priceToX(float price) {
        return xValueConverter.priceToX(price);
    }

    @Override
    public float calculate(float x) {
        return calculateDelegate.calculate(x);
    }
}
