package com.talvidor.ticker.chartsetting.adapter;

/**
 * One row of the indicator picker lists: viewType picks the row kind (a title, a history row, an
 * indicator) and data is what the row shows, null for rows without content.
 */
public class IndicatorItem<T> {
    public final int viewType;
    public T data;

    public IndicatorItem(int viewType) {
        this.viewType = viewType;
    }

    public IndicatorItem(int viewType, T data) {
        this.viewType = viewType;
        this.data = data;
    }
}
