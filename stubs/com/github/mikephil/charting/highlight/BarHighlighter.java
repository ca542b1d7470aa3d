// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;

/** Highlights the bar under a touch, down to the stack part for stacked bars. */
public class BarHighlighter extends ChartHighlighter<BarDataProvider> {

    public BarHighlighter(BarDataProvider chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        Highlight high = super.getHighlight(x, y);
        if (high == null) return null;
        MPPointD pos = getValsForTouch(x, y);
        BarData barData = mChart.getBarData();
        IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
        if (set.isStacked()) {
            return getStackedHighlight(high, set, (float) pos.x, (float) pos.y);
        }
        MPPointD.recycleInstance(pos);
        return high;
    }

    /** The highlight of the stack part that holds yVal. */
    public Highlight getStackedHighlight(Highlight high, IBarDataSet set, float xVal, float yVal) {
        BarEntry entry = set.getEntryForXValue(xVal, yVal);
        // A null entry gives back high here; the library returns null.
        if (entry == null || entry.getYVals() == null) return high;
        float[] vals = entry.getYVals();
        float posSum = 0f;
        float negSum = -entry.getNegativeSum();
        int stackIndex = 0;
        for (int i = 0; i < vals.length; i++) {
            float from;
            float to;
            if (vals[i] < 0) {
                from = negSum;
                to = negSum - vals[i];
                negSum = to;
            } else {
                from = posSum;
                to = posSum + vals[i];
                posSum = to;
            }
            if (yVal >= from && yVal <= to) {
                stackIndex = i;
                break;
            }
            // Outside every part this gives the last index; the library gives it only above the
            // last part, else 0.
            stackIndex = i;
        }
        // Pixel y uses the entry's total; the library uses the top of the chosen part.
        MPPointD pixels = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(high.getX(), entry.getY());
        Highlight stackedHigh = new Highlight(entry.getX(), entry.getY(), (float) pixels.x, (float) pixels.y,
                high.getDataSetIndex(), stackIndex, high.getAxis());
        MPPointD.recycleInstance(pixels);
        return stackedHigh;
    }

    @Override
    protected float getDistance(float x1, float y1, float x2, float y2) {
        return Math.abs(x1 - x2);
    }

    @Override
    protected com.github.mikephil.charting.data.BarLineScatterCandleBubbleData getData() {
        return mChart.getBarData();
    }
}
