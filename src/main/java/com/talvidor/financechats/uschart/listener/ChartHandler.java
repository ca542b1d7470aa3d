package com.talvidor.financechats.uschart.listener;

/**
 * The handler a chart presenter's host sets for its chart (BaseMiniChartPresenter.setChartHandler
 * keeps it in the chart data's params). The code only passes it on; no call on it is named, so it
 * has no member yet.
 */
public interface ChartHandler {
}
