package com.talvidor.financechats.uschart.data;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * 成交量柱数据: the volume bars of a chart, with the widest a bar may be drawn for the chart's
 * draw type.
 */
public class VolumeBarDataSet extends BarData {
    /** 柱子最大宽度 */
    private final int maxBarWidth;

    public VolumeBarDataSet(int maxBarWidth, BarDataSet set) {
        super(set);
        this.maxBarWidth = maxBarWidth;
    }

    public int getMaxBarWidth() {
        return maxBarWidth;
    }
}
