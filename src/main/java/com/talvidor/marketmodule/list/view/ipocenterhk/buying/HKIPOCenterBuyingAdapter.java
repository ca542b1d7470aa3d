/*
 * Adapter for the IPO center list rows. Each row is built as an HKIPOCenterBuyingViewHolder that
 * keeps a reference back to this adapter, and getTickers turns the current items into TickerData
 * so that a row click can report the whole list.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.buying;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HKIPOCenterBuyingAdapter extends SelectableItemAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<HKIPOCenterBuyingItem> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HKIPOCenterBuyingViewHolder(parent, this);
    }

    /**
     * Returns a new list, which is empty when there are no items; rows whose ticker is null are
     * skipped, so its size can be smaller than the item count.
     */
    public List<TickerData> getTickers() {
        List<TickerData> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (HKIPOCenterBuyingItem buyingItem : (List<HKIPOCenterBuyingItem>) items) {
                if (buyingItem.ticker != null) {
                    list.add(new TickerData(buyingItem.ticker));
                }
            }
        }

        return list;
    }
}
