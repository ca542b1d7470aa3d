package com.talvidor.financechats.uschart.painting;

import com.talvidor.financechats.chart.viewmodel.ChartConfig;

/**
 * Gives the drawings the configuration of the chart they sit on (log scale and so on).
 */
public interface ViewModelProvider2 {
    ChartConfig getChartConfig();
}
