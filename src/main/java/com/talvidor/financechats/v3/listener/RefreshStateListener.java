package com.talvidor.financechats.v3.listener;

/**
 * Whether the chart can still be slid and whether it may reload, for the host's refresh state.
 */
public interface RefreshStateListener {
    void onRefreshStateChanged(boolean slidable, boolean reloadable);
}
