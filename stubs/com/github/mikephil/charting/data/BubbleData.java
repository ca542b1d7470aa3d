// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

/** The bubble data sets of a chart. */
public class BubbleData extends BarLineScatterCandleBubbleData<IBubbleDataSet> {

    public BubbleData() {
        super();
    }

    public BubbleData(IBubbleDataSet... dataSets) {
        super(dataSets);
    }

    @SuppressWarnings("unchecked")
    public BubbleData(List<? extends IBubbleDataSet> dataSets) {
        super((List<IBubbleDataSet>) (List<?>) dataSets);
    }
}
