package com.talvidor.financechats.finance.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;

/**
 * X axis of the finance and profit charts: one label per entry from the axis's value formatter
 * (report periods, dates), with the adjustments of the chart axis renderer.
 */
public class FinanceXAxisRenderer extends ChartXAxisRenderer {

    public FinanceXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        super.renderAxisLabels(c);
    }
}
