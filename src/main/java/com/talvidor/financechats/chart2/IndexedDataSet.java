package com.talvidor.financechats.chart2;

/**
 * 带索引的数据类
 */
public class IndexedDataSet extends com.github.mikephil.charting.data.CandleData {

    /** 索引 */
    private int index;

    /**
     * 设置索引
     *
     * @param index 索引
     */
    public void setIndex(int index) {
        // Stored as given, with no range check. The field starts at 0.
        this.index = index;
    }
}
