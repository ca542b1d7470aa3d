package com.talvidor.financechats.v3.chart;

/**
 * Told when a chart has finished drawing a frame.
 */
public interface DrawListener {
    void onDrawFinish();
}
