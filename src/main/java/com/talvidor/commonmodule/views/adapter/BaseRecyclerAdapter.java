/*
 * Base RecyclerView adapter for a list with an optional row click listener. Rows are inflated from
 * the subclass's layout into a CommonViewHolder. Binding hands the subclass the item at that
 * position, or null past the end of the list. Exceptions thrown while binding are reported to the
 * application and rethrown only on an emulator or while the app is in the background.
 */
package com.talvidor.commonmodule.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list leaves the adapter empty; a full refresh is signalled either way.
     */
    public void replaceItems(List<T> newItems) {
        items.clear();
        if (!CollectionUtils.isEmpty(newItems)) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 事件监听器
     */
    public ItemClickListener<T> itemClickListener;

    public void setOnItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, getItemLayout(viewType), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public void bindViewHolder(CommonViewHolder holder, final int position) {
        try {
            // Positions past the list, reachable when a subclass reports extra rows, bind with a
            // null item.
            if (position < items.size()) {
                bindItem(holder, getItemViewType(position), items.get(position));
            } else {
                bindItem(holder, getItemViewType(position), null);
            }
            // The listener is attached only if one is set at bind time, and the click reads the
            // item at the captured position when it happens, not the one that was bound.
            if (itemClickListener != null) {
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position, items.get(position));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.instance.handleException(e);
            // Otherwise the exception is swallowed and the row keeps whatever was bound before the
            // failure.
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                throw e;
            }
        }
    }

    public <V extends T> V getItem(int position) {
        return (V) items.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    protected abstract int getItemLayout(int viewType);


    /**
     * 绑定item
     *
     * @param holder       holder
     * @param itemViewType itemViewType
     * @param item item
     */
    protected abstract void bindItem(CommonViewHolder holder, int itemViewType, T item);
}
