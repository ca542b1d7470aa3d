package com.talvidor.financechats.uschart.listener;

/**
 * Listeners of the full-screen chart's visible range, registered on the chart's views and looked up
 * with EventDispatcher.
 */
public final class ChartRangeListeners {

    private ChartRangeListeners() {
    }

    /**
     * Told the bars shown after each draw or scroll (as a {@link ChartOverlay}) and each change of
     * the chart's period (the chip panel of ChartDetailCyqPresenter).
     */
    public interface VisibleRangeListener extends ChartOverlay {
        void onPeriodChanged(int newPeriod);
    }
}
