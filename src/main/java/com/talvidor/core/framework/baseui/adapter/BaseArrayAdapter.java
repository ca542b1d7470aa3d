/*
 * Base for ListView-style adapters that show a list through one row layout. getView gets a
 * ViewHolderHelper for each row, either inflated fresh or reused from a recycled view's tag. It
 * passes that helper, the item and the position to the subclass's bindView, then returns the
 * helper's root view. A null list counts as zero rows.
 */
package com.talvidor.core.framework.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvidor.core.framework.baseui.adapter.holder.ViewHolderHelper;

import java.util.List;

public abstract class BaseArrayAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public BaseArrayAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override public T getItem(int position) {
        // A null or empty list yields null. Otherwise List.get applies its own bounds check, so an
        // out-of-range position throws.
        return (items == null || items.isEmpty()) ? null : items.get(position);
    }

    @Override public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper holderHelper = obtainHolder(position, convertView, parent);
        bindView(holderHelper, getItem(position), position);
        return holderHelper.getRootView();
    }

    public abstract void bindView(ViewHolderHelper holder, T item, int position);

    private ViewHolderHelper obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolderHelper.obtain(context, convertView, parent, layoutId, position);
    }

    /**
     * Only swaps the list reference and does not notify. The caller calls notifyDataSetChanged for
     * the new rows to show.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }
}
