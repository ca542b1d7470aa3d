package com.talvidor.financechats.uschart.listener;

/**
 * Listener that the full-screen chart hands to its main chart
 * (UsMainChart.setChartVisibleLowHighScaleMidXListener): it hears of the visible range, its low
 * and high, the scale and the middle x as the chart moves. The callers only pass it on; the call
 * it receives comes with the main chart, which is not written yet.
 */
public interface ChartVisibleListener {
}
