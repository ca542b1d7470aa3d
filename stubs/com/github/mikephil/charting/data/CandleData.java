// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

/** The candle data sets of a chart. */
public class CandleData extends BarLineScatterCandleBubbleData<ICandleDataSet> {

    public CandleData() {
        super();
    }

    public CandleData(ICandleDataSet... dataSets) {
        super(dataSets);
    }

    @SuppressWarnings("unchecked")
    public CandleData(List<? extends ICandleDataSet> dataSets) {
        super((List<ICandleDataSet>) (List<?>) dataSets);
    }
}
