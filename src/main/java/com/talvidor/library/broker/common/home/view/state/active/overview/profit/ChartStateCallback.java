/*
 * Lets the profit chart's host learn whether the chart was shown or hidden.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit;

public interface ChartStateCallback {

    /**
     * 展示图表
     */
    void onChartShown();

    /**
     * 隐藏图表
     */
    void onChartHidden();

}
