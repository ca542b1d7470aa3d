package com.talvidor.financechats.listener;

/**
 * Told after a chart has drawn, with the range it now shows (lowest and highest visible x).
 */
public interface ChartDataListener {
    void onDrawFinish(float lowestVisibleX, float highestVisibleX);
}
