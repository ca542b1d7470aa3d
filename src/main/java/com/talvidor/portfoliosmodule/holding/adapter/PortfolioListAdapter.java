/*
 * Lists portfolios as an all-portfolios summary row, single-portfolio rows and an empty
 * placeholder, chosen by each ListItem's viewType. The summary row gets the ActionListener from
 * setOnItemClickListener. Single-portfolio rows get this adapter as their click listener, and it
 * forwards every tap to the fragment's retry callback. The single row at adapter position 1 also
 * gets an extra top margin.
 */
package com.talvidor.portfoliosmodule.holding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.fargment.TotalPortfolioFragment;
import com.talvidor.portfoliosmodule.holding.view.ItemSinglePortfolioView;

import java.util.ArrayList;

public class PortfolioListAdapter extends LoadMoreRecyclerAdapter<ListItem, TypedViewHolder> implements View.OnClickListener {
    /**
     * These codes are read from ListItem.viewType. Code 1 stays reserved for the load-more footer.
     */
    public static int TYPE_ALL_PORTFOLIOS = 11;//所有账户
    public static int TYPE_SINGLE_PORTFOLIO = 12;//单个账户
    public static int TYPE_EMPTY = 13;//缺省view

    private ActionListener actionListener;

    /**
     * Set at construction and may be null, in which case row clicks do nothing.
     */
    public TotalPortfolioFragment.PortfolioRetryCallback fragmentListener;

    public PortfolioListAdapter(RecyclerView recyclerView, ArrayList<ListItem> data, int loadMoreLayout, TotalPortfolioFragment.PortfolioRetryCallback fragmentListener) {
        super(recyclerView, data, loadMoreLayout);
        this.fragmentListener = fragmentListener;
    }

    public void setOnItemClickListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Same footer rule as the other list adapters: paging on, at least 20 items, and the final
        // adapter position yields type 1.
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
        if (viewType == TYPE_ALL_PORTFOLIOS) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_all_portflios_view_owner, parent, false));
        } else if (viewType == TYPE_SINGLE_PORTFOLIO) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_single_portflios_view_owner, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_common_empty, parent, false));
        }
        // Unknown codes, including the footer type 1, fall back to the base adapter's holders.
        return super.createViewHolder2(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, final ListItem item, final int position) {
        int viewType = getItemViewType(position);
        // TYPE_EMPTY rows get a layout in createViewHolder2 but receive no data here.
        if (viewType == TYPE_ALL_PORTFOLIOS) {
            ((ItemView) holder.itemView).setData(item);
            ((ItemView) holder.itemView).setActionListener(actionListener);
        } else if (viewType == TYPE_SINGLE_PORTFOLIO) {
            ((ItemView) holder.itemView).setData(item);
            // Only ItemSinglePortfolioView rows get the click hook and the margin change. Any
            // other view with this type only gets its data.
            if (holder.itemView instanceof ItemSinglePortfolioView) {
                ((ItemSinglePortfolioView) holder.itemView).setItemOnClickListener(this);
                // RecyclerView.LayoutParams extends MarginLayoutParams, so this cast holds for
                // rows attached inside the RecyclerView.
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // Only position 1 gets the dd02 offset. Every other single row is reset to 0, so a
                // recycled holder drops a margin it was given earlier.
                if (position == 1) {
                    params.topMargin = context
                            .getResources()
                            .getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd02);
                } else {
                    params.topMargin = 0;
                }
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap on a single-portfolio row ends in onRetry, and the clicked view is ignored.
        if (fragmentListener != null) {
            fragmentListener.onRetry();
        }
    }
}
