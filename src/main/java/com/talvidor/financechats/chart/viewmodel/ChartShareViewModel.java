package com.talvidor.financechats.chart.viewmodel;

import com.talvidor.financechats.chart2.ChartType;

/**
 * How a post draws a buy/sell chart snapshot: the options of a shared chart for the post's scene,
 * with the snapshot (null for an empty chart) and the post and component it belongs to.
 */
public class ChartShareViewModel extends ChartOptions {
    public final ChartType chartData;
    public String chartKey;
    public String postId;
    public String componentId;
    /** Chart types 101 and 102 are the special charts. */
    public boolean specialChartType;
    public boolean isFeedChart;
    public boolean touchEnabled = true;
    public boolean nonCryptoTicker = true;
    public float xRange;

    public ChartShareViewModel(int scene) {
        this(scene, null);
    }

    public ChartShareViewModel(int scene, ChartType chartData) {
        this.scene = scene;
        this.chartData = chartData;
        if (chartData != null) {
            this.symbol = chartData.getSymbol();
        }
    }
}
