package com.talvidor.financechats.uschart.listener;

/**
 * Listeners the parts of the full-screen chart screen register on their views (EventDispatcher)
 * so that the others can find them.
 */
public final class UsChartListeners {

    private UsChartListeners() {
    }

    /**
     * A chart part that can be shown or hidden (the chip panel shows the chart it belongs to).
     */
    public interface VisibilityState {
        boolean isVisible();

        void setVisible(boolean visible);
    }

    /**
     * The chip-distribution (CYQ) entry of the chart's head menu.
     */
    public interface ChartListener {
        boolean isShowMenuCyq();

        void onMenuCyqSelected(boolean select);

        void onMenuCyqChanged(boolean select);
    }

    /**
     * The chip-distribution (CYQ) button of the chart's bottom bar: whether it is selected, and its
     * selected state and visibility.
     */
    public interface CyqListener {
        boolean isCyqSelected();

        void setCyqSelected(boolean show);

        void setCyqVisible(boolean show);
    }
}
