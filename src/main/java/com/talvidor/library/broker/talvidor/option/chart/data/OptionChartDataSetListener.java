package com.talvidor.library.broker.talvidor.option.chart.data;

/**
 * Marks the data sets of the option strategy chart.
 */
public interface OptionChartDataSetListener {
}
