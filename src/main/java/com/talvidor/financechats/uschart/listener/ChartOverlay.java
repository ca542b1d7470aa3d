package com.talvidor.financechats.uschart.listener;

import android.view.View;

/**
 * Something drawn or computed over a chart's visible bars (the chip distribution, the marks of a
 * presenter): told the range of bar indexes shown each time the chart has been drawn or scrolled.
 */
public interface ChartOverlay {
    void onVisibleRangeChanged(View view, int start, int end);
}
