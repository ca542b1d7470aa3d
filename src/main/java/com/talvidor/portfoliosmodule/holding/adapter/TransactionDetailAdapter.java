/*
 * Lays out transaction details as a header row plus detail rows, picked by each ListItem's
 * viewType. Clickable and plain rows share one layout. Clickable rows also report taps, with their
 * bind-time position, to the ItemClickListener set through setOnItemClickListener. Row views must
 * implement ItemView, because binding casts to it to pass the item.
 */
package com.talvidor.portfoliosmodule.holding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.portfoliosmodule.R;

import java.util.Collection;

public class TransactionDetailAdapter extends LoadMoreRecyclerAdapter<ListItem, TypedViewHolder> {

    /**
     * These codes are matched against ListItem.viewType. Code 1 is left for the footer type from
     * getItemViewType.
     */
    public static int TYPE_HEADER = 11;
    public static int TYPE_CLICKABLE = 12;
    public static int TYPE_PLAIN = 13;

    /**
     * The click handler calls this directly, so it must be set before a clickable row is tapped.
     */
    private ItemClickListener itemClickListener;

    public TransactionDetailAdapter(RecyclerView recyclerView, Collection<ListItem> data, int loadMoreLayout) {
        super(recyclerView, data, loadMoreLayout);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With load-more on and at least 20 items, the final adapter position is the footer.
        // Shorter lists never get the footer type from this check.
        if (isLoadMoreEnabled() && data != null && !data.isEmpty() && data.size() >= 20 && position + 1 == getItemCount()) {
            return 1;
        }
        return getData().get(position).viewType;
    }

    @Override
    public TypedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_transaction_detail_owner, parent, false));
        } else if (viewType == TYPE_CLICKABLE) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_transaction_detail_owner, parent, false));
        } else if (viewType == TYPE_PLAIN) {
            // Uses the same layout as clickable rows; only binding differs.
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_transaction_detail_owner, parent, false));
        }
        // Other codes, footer included, use the base adapter's holders.
        return super.createViewHolder2(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, final ListItem item, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            ((ItemView) holder.itemView).setData(item);
        } else if (viewType == TYPE_CLICKABLE) {
            ((ItemView) holder.itemView).setData(item);
            // Reports the adapter position captured at bind time, not the item, so the caller
            // looks the item up by that index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        } else if (viewType == TYPE_PLAIN) {
            ((ItemView) holder.itemView).setData(item);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
