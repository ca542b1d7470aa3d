/*
 * Shows SearchItem rows in a RecyclerView, using a header layout for items whose viewType is 1 and
 * the search row layout otherwise. The adapter owns its own list: setItems replaces it and redraws
 * everything, while appendItems adds to the end and reports only the inserted range. Bound rows
 * hand their item to the row view and report debounced clicks to the TickerClickListener given at
 * construction. In CN legacy mode ItemView rows also get a theme background color.
 */
package com.talvidor.library.broker.common.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    private List<SearchItem> items = new ArrayList<>();
    private Context context;
    private TickerClickListener listener;

    public SearchResultAdapter(Context context, TickerClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Called from onCreateViewHolder; any viewType other than 1 gets the normal search row.
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType 1 为头布局
        if (viewType == 1) {
            int resId = R.layout.item_trade_search_view_header;
            return CommonViewHolder.create(context, resId, parent);
        } else {
            int resId = R.layout.item_trade_search_view;
            return CommonViewHolder.create(context, resId, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    public void bindItemView(CommonViewHolder holder, int position) {
        // Header rows carry no data, so binding stops here.
        if (getItemViewType(position) == 1) {
            return;
        }
        if (holder.getRootView() instanceof ItemView) {
            // The item is captured at bind time but the position is read again at click time, so
            // the listener gets the holder's current adapter position.
            final SearchItem item = items.get(position);
            ((ItemView) holder.getRootView()).setData(items.get(position));
            holder.getRootView().setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onTickerClick(holder.getAdapterPosition(), item);
                    }
                }
            });
            if (BaseApplication.instance.isCnLegacy()) {
                holder.getRootView()
                        .setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104));
            }
        } else if (BaseApplication.instance.isCnLegacy()) {
            // In CN legacy mode, rows that are not ItemViews are transparent.
            holder.getRootView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public void setItems(List<SearchItem> items) {
        // Clears first, so a null or empty list leaves the adapter empty; the elements are copied
        // into the adapter's own list, so later changes to the caller's list are not seen.
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<SearchItem> items) {
        if (!CollectionUtils.isEmpty(items)) {
            // The inserted range starts at the old size, e.g. 20 rows plus 10 new ones reports 10
            // rows inserted at position 20; an empty or null list changes nothing and sends no
            // notification.
            int size = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(size, items.size());
        }
    }
}
