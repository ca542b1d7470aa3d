/*
 * Maps layout view types to the short-interest view holders for a RecyclerView, with
 * onCreateViewHolder delegating straight to createItemViewHolder.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortBarChartViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortHeaderViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortInterestViewHolder;
import com.talvidor.ticker.detail.tab.stock.toolkits.quantrating.ShortTitleViewHolder;

public class ToolkitAdapter extends SelectableItemAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int layoutViewType) {
        BaseItemViewHolder viewHolder = null;
        // Types 100 and 101 share one holder class that receives the type itself; any type not
        // listed here yields null, which RecyclerView cannot accept, so the items given to this
        // adapter must use only these types.
        switch (layoutViewType) {
            case 100:
            case 101:
                viewHolder = new ShortBarChartViewHolder(parent, layoutViewType);
                break;
            case 102:
                viewHolder = new ShortInterestViewHolder(parent);
                break;
            case 103:
                viewHolder = new ShortHeaderViewHolder(parent);
                break;
            case 105:
                viewHolder = new ShortTitleViewHolder(parent);
                break;
        }
        return viewHolder;
    }
}
