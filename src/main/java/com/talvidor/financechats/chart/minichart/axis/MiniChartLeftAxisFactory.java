package com.talvidor.financechats.chart.minichart.axis;

import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

/**
 * Left axis mode: the left axis draws the change in percent, the right axis the prices; both keep
 * their top and bottom labels inside the chart.
 */
public class MiniChartLeftAxisFactory extends MiniChartAxisFactory {

    @Override
    protected void configureLeft(UsYAxisRenderer renderer) {
        renderer.setLabelMode(UsYAxisRenderer.LABEL_MODE_PERCENT);
        renderer.setAdjustLabels(true);
        renderer.setDrawLabelsEnabled(true);
    }

    @Override
    protected void configureRight(UsYAxisRenderer renderer) {
        renderer.setLabelMode(UsYAxisRenderer.LABEL_MODE_PRICE);
        renderer.setAdjustLabels(true);
        renderer.setDrawLabelsEnabled(true);
    }
}
