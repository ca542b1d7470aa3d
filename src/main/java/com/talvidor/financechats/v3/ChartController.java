// Plain stand-in for the v3 candle chart engine, which is not in the tree.
package com.talvidor.financechats.v3;

import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.financechats.v3.chart.GraphicView;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

/**
 * Joins a {@link GraphicView} to its set-up and hands it the view models or chart data to draw.
 */
public class ChartController {
    private final GraphicView chartView;
    private final ChartConfig config;

    public ChartController(GraphicView chartView, ChartConfig config) {
        this.chartView = chartView;
        this.config = config;
        chartView.setConfig(config);
    }

    public void setViewModel(ChartViewModelV3 viewModel) {
        chartView.setViewModel(viewModel);
    }

    public void setChartData(ChartData chartData) {
        chartView.setChartData(chartData);
    }

    /**
     * The set-up of a v3 chart with the share of the view's height each chart takes, main chart
     * first (none: the whole height), the room kept around the chart (paddingOffset, px), the
     * chart mode (2: the values are changes, shown as percents) and the listener of the chart's
     * touches.
     */
    public static class ChartConfig extends com.talvidor.financechats.v3.config.ChartConfig {
        private final float[] heightRatios;
        public ChartSelectListener selectListener;
        public int paddingOffset;
        private int chartMode;

        public ChartConfig(int lineWidth) {
            this(lineWidth, null);
        }

        public ChartConfig(int lineWidth, float[] heightRatios) {
            super(lineWidth);
            this.heightRatios = heightRatios;
        }

        public float[] getHeightRatios() {
            return heightRatios;
        }

        public int getChartMode() {
            return chartMode;
        }

        public void setChartMode(int chartMode) {
            this.chartMode = chartMode;
        }
    }
}
