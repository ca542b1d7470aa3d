package com.talvidor.financechats.chart2;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.talvidor.financechats.export.ChartExport;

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

    /**
     * The export (the bar's display data) of the entry at the touched value in the given data set
     * of the main data (its line sets, then its candle sets), or null when there is none.
     */
    public ChartExport findExport(float valueX, float valueY, int datasetIndex) {
        int index = datasetIndex;
        for (Object data : getAllData()) {
            com.github.mikephil.charting.data.ChartData<?> chartData = (com.github.mikephil.charting.data.ChartData<?>) data;
            if (index < chartData.getDataSetCount()) {
                IDataSet<?> set = (IDataSet<?>) chartData.getDataSetByIndex(index);
                Entry entry = set == null ? null : (Entry) set.getEntryForXValue(valueX, valueY);
                return entry != null && entry.getData() instanceof ChartExport ? (ChartExport) entry.getData() : null;
            }
            index -= chartData.getDataSetCount();
        }
        return null;
    }
}
