package com.talvidor.financechats.v3.listener;

import com.talvidor.financechats.views.cross_view.TouchTrackingData;

/**
 * The cross line of a v3 chart: whether the chart lets its parent scroll (false while the cross
 * is shown), each move of the cross with the rows it shows, and whether the cross shows. A
 * listener overrides the calls it needs.
 */
public interface ChartEventListener {
    default void onScrollEnabled(boolean scrollEnabled) {
    }

    void onCrossMove(int maxVisibleCount, int visibleCount, TouchTrackingData config);

    default void onCrossVisibilityChanged(boolean visible) {
    }
}
