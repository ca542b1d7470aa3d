package com.talvidor.financechats.v3.listener;

/**
 * Whether the chart is being dragged, and whether it has been scrolled to its end, so the host
 * can hold back pull-to-refresh meanwhile.
 */
public interface RefreshFlagsListener {
    void onRefreshFlagsChanged(boolean dragState, boolean endState);
}
