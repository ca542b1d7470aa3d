/*
 * Candle chart data that also stores an index, a volume-bar flag and a reference to one
 * KLineDataSet; these fields are plain state and do not change the inherited CandleData behavior.
 */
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
        this.index = index;
    }

    /** 成交量柱是否显示 */
    private boolean showVolume;

    /** 对应的K线数据集 */
    private KLineDataSet indexDataSet;

    public boolean isShowVolume() {
        return showVolume;
    }

    public void setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
    }

    /**
     * Null until setIndexDataSet runs.
     */
    public KLineDataSet getIndexDataSet() {
        return indexDataSet;
    }

    public void setIndexDataSet(KLineDataSet indexDataSet) {
        this.indexDataSet = indexDataSet;
    }
}
