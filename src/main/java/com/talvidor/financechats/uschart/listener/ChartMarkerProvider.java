package com.talvidor.financechats.uschart.listener;

/**
 * What the marks on a chart (events, drawings) are placed by: the chart's range code and the
 * period of its bars.
 */
public interface ChartMarkerProvider {
    int getRangeCode();

    int getPeriod();
}
