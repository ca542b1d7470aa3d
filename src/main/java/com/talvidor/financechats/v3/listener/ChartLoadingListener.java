package com.talvidor.financechats.v3.listener;

/**
 * Whether the chart is loading (more bars being fetched), so the screen can hold its touch
 * meanwhile.
 */
public interface ChartLoadingListener {
    void onLoadingChanged(boolean isLoading);
}
