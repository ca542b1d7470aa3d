package com.talvidor.financechats.chart2;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * 带事件标记的折线数据: the line data of a chart together with the event indicator whose marks
 * are drawn over it. The indicator's value range (sub min/max) is folded into the data's y range
 * so that its marks stay in view.
 */
public class MarkerDataSet extends LineData {

    // Integer.MIN_VALUE (as float) when there is none
    private final float baseValue;
    private IndicatorData eventIndicator;
    private float[] subMinMax;

    public MarkerDataSet(List<ILineDataSet> dataSets, float baseValue, IndicatorData eventIndicator) {
        super(dataSets);
        this.baseValue = baseValue;
        this.eventIndicator = eventIndicator;
    }

    public void setEventIndicator(IndicatorData eventIndicator) {
        this.eventIndicator = eventIndicator;
    }

    public IndicatorData getMarkers() {
        return eventIndicator;
    }

    public void setSubMinMax(float[] subMinMax) {
        this.subMinMax = subMinMax;
        calcMinMax();
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (subMinMax == null || subMinMax.length < 2) {
            return;
        }
        mYMin = Math.min(mYMin, subMinMax[0]);
        mYMax = Math.max(mYMax, subMinMax[1]);
        mLeftAxisMin = Math.min(mLeftAxisMin, subMinMax[0]);
        mLeftAxisMax = Math.max(mLeftAxisMax, subMinMax[1]);
    }
}
