/*
 * Supplies every row of the IPO news list with an HKIPONewsViewHolder, whatever the view type.
 * onCreateViewHolder routes through createItemViewHolder, so both creation paths return the same
 * kind of holder.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.news;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;

public class HKIPONewsAdapter extends SelectableItemAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<HKIPONewsItem> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HKIPONewsViewHolder(parent);
    }
}
