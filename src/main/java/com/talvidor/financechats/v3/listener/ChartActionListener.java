package com.talvidor.financechats.v3.listener;

/**
 * Paging of a chart: the chart asks whether more bars may be loaded for a chart type, and asks for
 * them when the user scrolls to the left edge.
 */
public interface ChartActionListener {
    void onLoadMore(int type);

    boolean canLoadMore(int type);
}
