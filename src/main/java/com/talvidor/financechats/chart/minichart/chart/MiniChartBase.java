package com.talvidor.financechats.chart.minichart.chart;

import com.talvidor.financechats.views.BaseCombinedChartView;

/**
 * A main chart group that hands its chart view to the layout around it.
 */
public interface MiniChartBase {
    BaseCombinedChartView getChart();
}
