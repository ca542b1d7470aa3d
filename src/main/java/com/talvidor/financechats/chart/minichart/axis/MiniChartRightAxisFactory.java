package com.talvidor.financechats.chart.minichart.axis;

import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

/**
 * Right axis only: the right axis draws the prices; a left renderer from this factory keeps its
 * grid but draws no labels.
 */
public class MiniChartRightAxisFactory extends MiniChartAxisFactory {

    @Override
    protected void configureLeft(UsYAxisRenderer renderer) {
        renderer.setDrawLabelsEnabled(false);
    }

    @Override
    protected void configureRight(UsYAxisRenderer renderer) {
        renderer.setLabelMode(UsYAxisRenderer.LABEL_MODE_PRICE);
        renderer.setAdjustLabels(true);
        renderer.setDrawLabelsEnabled(true);
    }
}
