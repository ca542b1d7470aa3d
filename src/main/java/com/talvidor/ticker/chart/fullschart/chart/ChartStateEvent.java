package com.talvidor.ticker.chart.fullschart.chart;

/**
 * Posted when the chart asks for its indicator settings: the bottom view opens the indicator panel
 * (full screen) or the indicator dialog.
 */
public class ChartStateEvent {
}
