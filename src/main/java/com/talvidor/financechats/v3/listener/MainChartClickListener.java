package com.talvidor.financechats.v3.listener;

/**
 * A tap on the main (price) chart.
 */
public interface MainChartClickListener {
    void onClick();
}
