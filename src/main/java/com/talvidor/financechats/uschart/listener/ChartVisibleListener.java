package com.talvidor.financechats.uschart.listener;

/**
 * Listener that the full-screen chart hands to its main chart
 * (UsMainChart.setChartVisibleLowHighScaleMidXListener): it hears of the visible range, its low
 * and high, the scale and the middle x as the chart moves. The callers only pass it on and the
 * main chart keeps it; no code names what it is told, so it has no member yet.
 */
public interface ChartVisibleListener {
}
