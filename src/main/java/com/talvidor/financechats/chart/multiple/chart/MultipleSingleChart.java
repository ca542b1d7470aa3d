package com.talvidor.financechats.chart.multiple.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.chart.minichart.chart.BatchSubChart;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

/**
 * The chart of one ticker of the compare chart: its line on the time axis, with the time labels
 * and the value labels on the right.
 */
public class MultipleSingleChart extends BatchSubChart {

    public MultipleSingleChart(Context context) {
        super(context);
    }

    public MultipleSingleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleSingleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initAxis() {
        super.initAxis();
        xAxis.setShowLabels(true);
        xAxisRenderer.setLabelsEnabled(true);
    }

    /**
     * Width of the right value labels' box, where the cross's value label goes.
     */
    public float getRectWidth() {
        return ((UsYAxisRenderer) getRendererRightYAxis()).getRectWidth();
    }
}
