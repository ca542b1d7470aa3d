package com.talvidor.commonmodule.datepick.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * The rows of a WheelView: an array of items, shown through a WheelDataFormatter. After setItems,
 * notifyDataChanged makes the wheels that show this adapter redraw.
 */
public class WheelArrayAdapter {
    private final Context context;
    private final WheelDataFormatter formatter;
    private final DataSetObservable observable = new DataSetObservable();
    private Object[] items = new Object[0];

    public WheelArrayAdapter(Context context, WheelDataFormatter formatter) {
        this.context = context;
        this.formatter = formatter != null ? formatter : new WheelDataFormatter(0xffdddddd);
    }

    public Context getContext() {
        return context;
    }

    public WheelDataFormatter getFormatter() {
        return formatter;
    }

    /**
     * A null array is kept as an empty one.
     */
    public void setItems(Object[] items) {
        this.items = items != null ? items : new Object[0];
    }

    public int getItemsCount() {
        return items.length;
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public CharSequence getItemText(int index) {
        return formatter.format(getItem(index));
    }

    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
