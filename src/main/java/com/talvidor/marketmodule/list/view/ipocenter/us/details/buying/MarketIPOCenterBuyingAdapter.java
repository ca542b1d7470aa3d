/*
 * Renders the buying list. Every row is built as a MarketIPOCenterBuyingViewHolder that holds a
 * reference back to this adapter. When a row is clicked, the view holder calls getTickers to
 * collect the tickers of the whole list.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketIPOCenterBuyingAdapter extends SelectableItemAdapter<MarketIPOCenterBuyingItemModel> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<MarketIPOCenterBuyingItemModel> createItemViewHolder(ViewGroup parent, int viewType) {
        return new MarketIPOCenterBuyingViewHolder(parent,this);
    }

    /**
     * Builds a new list on each call, with one TickerData per item in list order. Items with a
     * null ticker are skipped, so the result can be shorter than the item list, and it is empty
     * when there are no items.
     */
    public List<TickerData> getTickers() {
        List<TickerData> ts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (MarketIPOCenterBuyingItemModel item : items) {
                if(item.ticker == null) continue;
                ts.add(new TickerData(item.ticker));
            }
        }
        return ts;
    }
}
