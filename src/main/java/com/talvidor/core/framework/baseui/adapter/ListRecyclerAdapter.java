/*
 * RecyclerView adapter over a list of ListItem that it owns. Each row's view type comes from the
 * item's viewType field. Binding hands the item to the holder's root view when that view
 * implements ItemView. Holders must be CommonViewHolder instances, because onBindViewHolder casts
 * every holder to that type.
 */
package com.talvidor.core.framework.baseui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRecyclerAdapter<T extends ListItem> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> items;

    public ListRecyclerAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    public void setItems(List<T> items) {
        // If the caller passes the adapter's own list, it is copied first. Otherwise clear() would
        // empty the source before addAll reads from it.
        if (items == this.items) {
            items = new ArrayList<>(items);
        }
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (!CollectionUtils.isEmpty(items)) {
            // Insertion starts at the old size. With 3 rows and 2 new items, the notification
            // covers positions 3 and 4.
            int pos = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(pos, items.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // No bounds check here: a position past the end throws.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a CommonViewHolder throws ClassCastException here.
        bindItem((CommonViewHolder) holder, position);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        if (holder.getRootView() instanceof ItemView) {
            ((ItemView) holder.getRootView()).setData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Returns the live list. Changes made through it send no notifications.
     */
    public List<T> getItems() {
        return items;
    }

    protected T getItemAt(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }
}
