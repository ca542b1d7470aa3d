/*
 * Backs a ListView or GridView with a list of items. getView reuses or inflates a row through
 * ViewHolder.get, then passes the holder, item and position to the subclass's convert, which fills
 * the row. The list is never null, so counts and lookups read it directly.
 */
package com.talvidor.commonmodule.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvidor.commonmodule.views.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a ListView / GridView whose rows all use one layout: subclasses fill a recycled row
 * through {@link #convert}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> datas;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** Replaces the rows; call notifyDataSetChanged to show them. */
    public void setData(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous item's values, so convert must set every view it uses.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
