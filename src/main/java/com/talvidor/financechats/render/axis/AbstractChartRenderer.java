package com.talvidor.financechats.render.axis;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The x-axis renderer of the app's own line charts: the library's renderer, whose axis line width
 * the chart's owner sets in pixels.
 */
public class AbstractChartRenderer extends XAxisRenderer {

    public AbstractChartRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        super(viewPortHandler, xAxis, transformer);
    }

    /**
     * The width of the axis line, in pixels. The axis keeps it in dp and the library applies it to
     * the line's paint on every draw.
     */
    public void setLineWidth(float lineWidth) {
        mXAxis.setAxisLineWidth(Utils.convertPixelsToDp(lineWidth));
    }
}
