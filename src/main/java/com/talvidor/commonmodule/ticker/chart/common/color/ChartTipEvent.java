package com.talvidor.commonmodule.ticker.chart.common.color;

import android.view.View;

/**
 * Posted on the EventBus when a chart wants a tip view shown at a position of the screen that
 * hosts it. key and chartType name the chart the tip belongs to, so a screen with several charts
 * places each tip on its own chart.
 */
public class ChartTipEvent {
    public final View view;
    /** The same view as {@link #view}. */
    public final View tipView;
    public final int x;
    public final int y;
    public String key;
    public int chartType;

    public ChartTipEvent(View view, int x, int y) {
        this.view = view;
        this.tipView = view;
        this.x = x;
        this.y = y;
    }
}
