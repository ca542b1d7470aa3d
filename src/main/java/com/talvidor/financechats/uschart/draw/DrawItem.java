package com.talvidor.financechats.uschart.draw;

/**
 * Drawing area of the full-screen chart.
 */
public final class DrawItem {

    private DrawItem() {
    }

    /**
     * Registered on the chart screen's views; told the height left to the chart when the trade
     * panel beside it changes (TradeLayoutManager.updateChartHeight).
     */
    public interface Companion {
        void updateHeight(int height);
    }
}
