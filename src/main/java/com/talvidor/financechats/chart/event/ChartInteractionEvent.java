package com.talvidor.financechats.chart.event;

/**
 * The interaction state a chart screen shares with its chart views: whether an order on the
 * chart is being edited (the cross view then ignores long presses), and a sequence whose bit 0
 * marks the edit mode.
 */
public class ChartInteractionEvent {
    public boolean isEdit;
    public int seq;
}
