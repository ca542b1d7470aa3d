package com.talvidor.financechats.chart.minichart.axis;

import com.github.mikephil.charting.components.YAxis;
import com.talvidor.financechats.chart.minichart.chart.BaseBatchCombinedChartView;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

/**
 * Builds the y-axis renderers of a mini chart. The factory decides on which side the price labels
 * are drawn; the renderers draw the chart's own axes with its transformers.
 */
public abstract class MiniChartAxisFactory {

    public UsYAxisRenderer createLeftAxisRenderer(BaseBatchCombinedChartView chart) {
        UsYAxisRenderer renderer = new UsYAxisRenderer(chart.getViewPortHandler(), chart.getAxisLeft(),
                chart.getTransformer(YAxis.AxisDependency.LEFT));
        configureLeft(renderer);
        return renderer;
    }

    public UsYAxisRenderer createRightAxisRenderer(BaseBatchCombinedChartView chart) {
        UsYAxisRenderer renderer = new UsYAxisRenderer(chart.getViewPortHandler(), chart.getAxisRight(),
                chart.getTransformer(YAxis.AxisDependency.RIGHT));
        configureRight(renderer);
        return renderer;
    }

    protected abstract void configureLeft(UsYAxisRenderer renderer);

    protected abstract void configureRight(UsYAxisRenderer renderer);
}
