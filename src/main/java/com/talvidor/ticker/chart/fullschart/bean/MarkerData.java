/*
 * Holds one chart marker: either an order row with a selected flag, or an index and value pair.
 */
package com.talvidor.ticker.chart.fullschart.bean;

import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

public class MarkerData {
    public TickerRealtimeViewModel.OrderRow item;
    public boolean selected;

    public int index;
    public double value;

    /**
     * The time string is written into the row's index field, so the passed row is changed and must
     * not be null.
     */
    public MarkerData(TickerRealtimeViewModel.OrderRow item, String time, boolean selected) {
        this.item = item;
        this.item.index = time;
        this.selected = selected;
    }

    public MarkerData(int index, double value) {
        this.index = index;
        this.value = value;
    }

    public MarkerData(TickerRealtimeViewModel.OrderRow item) {
        this.item = item;
    }
}
