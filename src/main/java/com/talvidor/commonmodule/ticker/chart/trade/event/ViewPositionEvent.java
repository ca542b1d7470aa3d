/*
 * Event pairing a view with x and y offsets; showMarkerView in TradeMagicChartInfoLayout posts one
 * on the default EventBus with a tip view and its left/top position.
 */
package com.talvidor.commonmodule.ticker.chart.trade.event;

import android.view.View;

public class ViewPositionEvent {
    public View view;
    public int offsetX;
    public int offsetY;

    public ViewPositionEvent(View view, int offsetX, int offsetY) {
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
