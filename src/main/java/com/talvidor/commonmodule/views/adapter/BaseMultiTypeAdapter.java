/*
 * Base RecyclerView adapter for lists whose rows carry their own view type. getItemViewType reads
 * viewType from each item. Creation inflates the subclass's layout for that type into a
 * CommonViewHolder. Binding passes the holder, type and position to the subclass, which fetches
 * its row through getItem.
 */
package com.talvidor.commonmodule.views.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiTypeAdapter<T extends ListItem> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();

    public BaseMultiTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before copying, so a null or empty list leaves the adapter empty; a full refresh is
     * signalled either way.
     */
    public void replaceItems(List<T> newItems) {
        items.clear();
        if (!CollectionUtils.isEmpty(newItems)) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        if (!CollectionUtils.isEmpty(newItems)) {
            // The insert starts at the old size: with 5 items and 3 new ones, positions 5 to 7 are
            // reported.
            int startIndex = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(startIndex, newItems.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, getItemLayout(viewType), parent);
    }

    protected abstract int getItemLayout(int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public void bindViewHolder(CommonViewHolder holder, final int position) {
        bindItem(holder, getItemViewType(position), position);
    }

    protected abstract void bindItem(CommonViewHolder holder, int itemViewType, int position);

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Unchecked cast: a row of another class fails with ClassCastException where the caller
     * assigns the result.
     */
    public <V extends ListItem> V getItem(int position) {
        return (V) items.get(position);
    }
}
