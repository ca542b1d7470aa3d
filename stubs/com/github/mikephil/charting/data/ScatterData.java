// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

/** The scatter data sets of a chart. */
public class ScatterData extends BarLineScatterCandleBubbleData<IScatterDataSet> {

    public ScatterData() {
        super();
    }

    @SuppressWarnings("unchecked")
    public ScatterData(List<? extends IScatterDataSet> dataSets) {
        super((List<IScatterDataSet>) (List<?>) dataSets);
    }
}
