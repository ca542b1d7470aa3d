package com.talvidor.financechats.v3.chart.touch;

import android.graphics.Matrix;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

/**
 * Drag, fling and pinch handling of the price charts.
 */
public class TouchListener extends BarLineChartTouchListener {

    public TouchListener(BarLineChartBase chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    /**
     * Stops a running fling when the chart goes away.
     */
    public void release() {
        stopDeceleration();
    }
}
