/*
 * Binds each purchase-history row in a load-more recycler list by passing its HistoryItem to the
 * row's SubscriptionHistoryItemView; the items, recycler and layout go straight to
 * LoadMoreRecyclerAdapter.
 */
package com.talvidor.subscription.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.subscription.list.adapter.itemview.SubscriptionHistoryItemView;
import com.talvidor.subscription.list.item.HistoryItem;

import java.util.Collection;

public class SubscriptionHistoryAdapter extends LoadMoreRecyclerAdapter<HistoryItem, SimpleViewHolder> {
    public SubscriptionHistoryAdapter(RecyclerView recyclerView, Collection<HistoryItem> items, int itemLayout) {
        super(recyclerView, items, itemLayout);
    }

    @Override
    public void bindItem(SimpleViewHolder holder, HistoryItem data, int position) {
        // The cast holds only if itemLayout inflates a SubscriptionHistoryItemView as the holder's
        // root view; any other root throws ClassCastException.
        SubscriptionHistoryItemView itemView = (SubscriptionHistoryItemView)holder.itemView;
        itemView.setData(data);
    }
}
