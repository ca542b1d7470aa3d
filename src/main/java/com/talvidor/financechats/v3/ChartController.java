// Plain stand-in for the v3 candle chart engine, which is not in the tree.
package com.talvidor.financechats.v3;

import com.talvidor.financechats.v3.chart.TouchGraphicView;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

/**
 * Joins a {@link TouchGraphicView} to its set-up and hands it the view models to draw.
 */
public class ChartController {
    private final TouchGraphicView chartView;
    private final ChartConfig config;

    public ChartController(TouchGraphicView chartView, ChartConfig config) {
        this.chartView = chartView;
        this.config = config;
        chartView.setConfig(config);
    }

    public void setViewModel(ChartViewModelV3 viewModel) {
        chartView.setViewModel(viewModel);
    }

    /**
     * The set-up of a v3 chart with the share of the view's height each chart takes, main chart
     * first, and the listener of the chart's touches.
     */
    public static class ChartConfig extends com.talvidor.financechats.v3.config.ChartConfig {
        private final float[] heightRatios;
        public ChartSelectListener selectListener;

        public ChartConfig(int lineWidth, float[] heightRatios) {
            super(lineWidth);
            this.heightRatios = heightRatios;
        }

        public float[] getHeightRatios() {
            return heightRatios;
        }
    }
}
