package com.talvidor.financechats.uschart.touch;

import android.graphics.Matrix;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.talvidor.financechats.v3.chart.touch.TouchListener;

/**
 * Touch handling of the US minute charts, whose zoom is also set by the chart itself: the
 * listener then takes over the chart's new matrix, so the next drag starts from it.
 */
public class UsChartTouchListener extends TouchListener {

    public UsChartTouchListener(BarLineChartBase chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    public void updateMatrix(Matrix matrix) {
        if (matrix != null && getMatrix() != null) {
            getMatrix().set(matrix);
        }
    }
}
