// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Highlights the spoke under a touch on a radar chart, in the data set whose point is closest. */
public class RadarHighlighter implements IHighlighter {

    protected RadarChart mChart;
    protected List<Highlight> mHighlightBuffer = new ArrayList<Highlight>();

    public RadarHighlighter(RadarChart chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        float touchDistanceToCenter = mChart.distanceToCenter(x, y);
        if (touchDistanceToCenter > mChart.getRadius()) return null;
        float angle = mChart.getAngleForPoint(x, y);
        int index = mChart.getIndexForAngle(angle);
        if (index < 0 || index >= mChart.getData().getMaxEntryCountSet().getEntryCount()) return null;
        return getClosestHighlight(index, x, y);
    }

    protected Highlight getClosestHighlight(int index, float x, float y) {
        List<Highlight> highlights = getHighlightsAtIndex(index);
        float distanceToCenter = mChart.distanceToCenter(x, y) / mChart.getFactor();
        Highlight closest = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < highlights.size(); i++) {
            Highlight high = highlights.get(i);
            float cdistance = Math.abs(high.getY() - distanceToCenter);
            if (cdistance < distance) {
                closest = high;
                distance = cdistance;
            }
        }
        return closest;
    }

    protected List<Highlight> getHighlightsAtIndex(int index) {
        mHighlightBuffer.clear();
        float phaseX = mChart.getAnimator().getPhaseX();
        float phaseY = mChart.getAnimator().getPhaseY();
        float sliceangle = mChart.getSliceAngle();
        float factor = mChart.getFactor();
        MPPointF pOut = MPPointF.getInstance(0, 0);
        for (int i = 0; i < mChart.getData().getDataSetCount(); i++) {
            IDataSet<?> dataSet = mChart.getData().getDataSetByIndex(i);
            final Entry entry = dataSet.getEntryForIndex(index);
            float y = (entry.getY() - mChart.getYChartMin());
            Utils.getPosition(mChart.getCenterOffsets(), y * factor * phaseY, sliceangle * index * phaseX + mChart.getRotationAngle(), pOut);
            mHighlightBuffer.add(new Highlight(index, entry.getY(), pOut.x, pOut.y, i, dataSet.getAxisDependency()));
        }
        return mHighlightBuffer;
    }
}
