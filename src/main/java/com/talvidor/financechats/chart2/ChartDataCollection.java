package com.talvidor.financechats.chart2;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * 主图数据集合: the combined data of a main chart. Line and candle data go into their slots of the
 * combined data; a single price or candle set added on its own is the main set, whose values the
 * base line follows.
 */
public class ChartDataCollection extends CombinedData {

    private DataSet mainDataSet;

    public void addDataSet(LineData data) {
        setData(data);
    }

    public void addDataSet(CandleData data) {
        setData(data);
    }

    public void addDataSet(LineDataSet dataSet) {
        mainDataSet = dataSet;
    }

    public void addDataSet(CandleDataSet dataSet) {
        mainDataSet = dataSet;
    }

    public DataSet getMainDataSet() {
        return mainDataSet;
    }
}
