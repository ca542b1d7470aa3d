package com.talvidor.financechats.chart.event;

import android.view.View;

import com.talvidor.financechats.v3.listener.EventDispatcher;

/**
 * Tells the parts of a chart screen that a mini chart switched its style (501 line, 503 candles,
 * ...), so that whatever shows the indicator state beside the chart follows it. The parts are
 * found from the chart's view: listeners registered on it or its ancestors, and the screen's own.
 */
public class ChartEventHelper {

    public interface OnChartStyleChangedListener {
        void onChartStyleChanged(int chartStyle);
    }

    public static void notifyChartChanged(View view, int chartStyle) {
        for (OnChartStyleChangedListener listener : EventDispatcher.findAll(view, OnChartStyleChangedListener.class)) {
            listener.onChartStyleChanged(chartStyle);
        }
    }
}
