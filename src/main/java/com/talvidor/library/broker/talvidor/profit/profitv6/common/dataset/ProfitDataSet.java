/*
 * Extends the chart library's LineDataSet with two colors, one for profit and one for loss. They
 * default to opaque red and opaque green ARGB values. The class only stores them, and the setters
 * accept any Integer, including null.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.common.dataset;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * 带盈利与亏损颜色的数据集
 */
public class ProfitDataSet extends LineDataSet {

    private Integer profitColor = 0xffff0000;
    private Integer lossColor = 0xff00ff00;

    public ProfitDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public Integer getProfitColor() {
        return profitColor;
    }

    public void setProfitColor(Integer profitColor) {
        this.profitColor = profitColor;
    }

    public Integer getLossColor() {
        return lossColor;
    }

    public void setLossColor(Integer lossColor) {
        this.lossColor = lossColor;
    }
}
