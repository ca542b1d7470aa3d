package com.talvidor.financechats.v3.listener;

/**
 * A tap on a sub (indicator) chart.
 */
public interface SubChartClickListener {
    void onClick();
}
