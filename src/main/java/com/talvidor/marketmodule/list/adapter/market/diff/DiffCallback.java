package com.talvidor.marketmodule.list.adapter.market.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.List;

/**
 * Compares the market cards shown with a new list: a card is the same item when its id and view
 * type match, and unchanged when the card itself says its contents are the same.
 */
public class DiffCallback extends DiffUtil.Callback {
    private final List<CommonBaseMarketViewModel> oldItems;
    private final List<CommonBaseMarketViewModel> newItems;

    public DiffCallback(List<CommonBaseMarketViewModel> oldItems, List<CommonBaseMarketViewModel> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).areItemsTheSame(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).areContentsTheSame(newItems.get(newItemPosition));
    }
}
