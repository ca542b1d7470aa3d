package com.talvidor.financechats.listener;

/**
 * Told when a finger goes down on or lifts from a chart.
 */
public interface ChartTouchListener {
    void onTouch(boolean touched);
}
