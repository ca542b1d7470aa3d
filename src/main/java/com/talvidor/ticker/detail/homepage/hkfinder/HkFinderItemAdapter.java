/*
 * Backs one side (ask or bid) of the broker list with HkFinderBrokerEntry rows, each drawn by an
 * HkFinderItemView inside the item layout given to the constructor. Both RecyclerView creation
 * paths go through buildHolder, and bindItem casts to the concrete types before calling bindEntry.
 * Because getItemViewType returns the position, every row is its own view type, so buildHolder's
 * cache holds one holder per position. The row count comes from itemCount, which the owner sets,
 * not from the list size.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HkFinderItemAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Holders keyed by view type, which here equals the adapter position; an entry is created on
     * the first request for that type and returned on every later one.
     */
    private Map<Integer, SimpleViewHolder> holderCache = new HashMap<>();
    /**
     * Rows to report; starts at the initial list size and is later replaced through setItemCount.
     */
    private int itemCount = 0;
    private boolean bidSide;

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindEntry((SimpleViewHolder) holder, (HkFinderBrokerEntry) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    public HkFinderItemAdapter(RecyclerView rv, ArrayList<HkFinderBrokerEntry> askItems,
            int ticker_full_hkfinderview_item, boolean bidSide) {
        super(rv, askItems, ticker_full_hkfinderview_item);
        this.itemCount = askItems.size();
        this.bidSide = bidSide;
    }

    public SimpleViewHolder buildHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = holderCache.get(viewType);
        if (holder == null) {
            // Inflates the layout id passed to the constructor; the holder is also stored as the
            // view's tag.
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new SimpleViewHolder(view);
            view.setTag(holder);
            holderCache.put(viewType, holder);
        }
        return holder;
    }

    /**
     * A null item is drawn as a placeholder entry with value -100 and text "--" instead of being
     * left blank; both branches draw with style 1, and only real items get their position as the
     * view tag.
     */
    public void bindEntry(SimpleViewHolder holder, HkFinderBrokerEntry item, int position) {
        if (item != null) {
            HkFinderItemView view = (HkFinderItemView) holder.findView(R.id.hkfinder_askbid_item);
            view.setTag(position);
            view.setItem(item, 1);
        } else {
            HkFinderItemView view = (HkFinderItemView) holder.findView(R.id.hkfinder_askbid_item);
            view.setItem(new HkFinderBrokerEntry(-100, "--", ""), 1);
        }
    }

    /**
     * Only stores the new count and does not notify; HkFinderListView calls refresh after this to
     * redraw.
     */
    public void setItemCount(int itemCount) {
        if (this.itemCount == itemCount) {
            return;
        }
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
