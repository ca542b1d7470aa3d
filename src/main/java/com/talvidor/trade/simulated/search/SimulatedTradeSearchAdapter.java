/*
 * Feeds simulated-trade search rows to a RecyclerView and picks a header or ticker layout from
 * each item's own viewType. Rows live in one list owned by the adapter: setItems replaces it and
 * appendItems extends it, each sending the matching change notification. Header rows get the paper
 * id stored through setPaperId and are refreshed on every bind. Other rows get their item and a
 * click handler that forwards to the listener given at construction.
 */
package com.talvidor.trade.simulated.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.search.SearchHeaderLayout;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trademodule.R;

import java.util.ArrayList;
import java.util.List;

public class SimulatedTradeSearchAdapter extends RecyclerView.Adapter {
    private List<SimulatedTradeSearchItem> items;
    private Context context;

    private SearchItemClickListener listener;
    public String paperId;

    public SimulatedTradeSearchAdapter(Context context, SearchItemClickListener listener) {
        items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so an item with viewType 1 makes its position a
        // header row.
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    // view type 1 is the search header
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return CommonViewHolder.create(context, R.layout.item_simulate_stock_search_header, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.item_simulate_stock_search, parent);
        }
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        int type = getItemViewType(position);

        // setPaperId sends no notification, so a new paper id reaches the header only when it is
        // next bound and refreshed.
        if (type == 1) {
            ((SearchHeaderLayout) holder.getRootView()).setPaperId(paperId);
            ((SearchHeaderLayout) holder.getRootView()).refresh();
        } else if (holder.getRootView() instanceof ItemView) {
            final SimulatedTradeSearchItem item = items.get(position);
            ((ItemView) holder.getRootView()).setData(items.get(position));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the position reflects later
                        // inserts, while the item is the one captured at bind.
                        listener.onItemClick(holder.getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SimulatedTradeSearchItem> items) {
        this.items.clear();
        // Null or empty input leaves the list empty, and the caller's list object itself is not
        // kept.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<SimulatedTradeSearchItem> items) {
        if (!CollectionUtils.isEmpty(items)) {
            // The new range starts at the old size: with 20 rows and 10 new ones, positions 20 to
            // 29 are announced. Empty input sends no notification.
            int position = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(position, items.size());
        }
    }
}
