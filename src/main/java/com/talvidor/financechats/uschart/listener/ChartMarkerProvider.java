package com.talvidor.financechats.uschart.listener;

/**
 * What the marks on a chart (events, drawings) are placed by: the chart's range code and the
 * period of its bars.
 */
public interface ChartMarkerProvider {
    int getRangeCode();

    int getPeriod();

    /**
     * Whether the chip-distribution (CYQ) panel of the chart screen is showing; its data is
     * loaded only then.
     */
    interface CyqVisibleProvider {
        boolean isCyqVisible();
    }

    /**
     * What the chart screen asks its bottom bar to start with: the interval and chart style to
     * select first, and the chart code to calculate with. -1 from an interval or chart code means
     * no override, so the saved setting applies.
     */
    interface DefaultIntervalProvider {
        int getMarkerInterval();

        int getDefaultPeriod();

        int getCalculateInterval();
    }
}
