/*
 * Maps each portfolio row's view type to its holder, so the fund portfolio list can show one
 * allocation row and any number of position rows.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.detail.tab.funds.portfolio.holder.AssetAllocationHolder;
import com.talvidor.ticker.detail.tab.funds.portfolio.holder.AssetPositionHolder;

public class PortfolioAdapter extends SelectableItemAdapter {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder, so both creation paths use the same type-to-holder
        // mapping.
        return this.createItemViewHolder(parent, viewType);
    }

    // view types are the ones set by AssetAllocationItem and AssetPositionItem
    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two listed, and that null is what gets
        // returned.
        BaseItemViewHolder holder = null;
        switch (viewType) {
            case 100101:
                holder = new AssetAllocationHolder(parent);
                break;
            case 100102:
                holder = new AssetPositionHolder(parent);
                break;
        }

        return holder;
    }
}
