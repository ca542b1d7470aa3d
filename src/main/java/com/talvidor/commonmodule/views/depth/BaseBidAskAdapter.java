/*
 * Common base for the bid/ask list adapters. It is a load-more recycler adapter over DepthItem
 * rows, and it adds hooks for the row count, a price-click listener and a highlighted row index.
 */
package com.talvidor.commonmodule.views.depth;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;

import java.util.Collection;

public abstract class BaseBidAskAdapter extends LoadMoreRecyclerAdapter<DepthItem, SimpleViewHolder> {

    public BaseBidAskAdapter(RecyclerView recyclerView, Collection<DepthItem> datas, int headerLayoutId) {
        super(recyclerView, datas, headerLayoutId);
    }

    public abstract void setDataCount(int count);

    /**
     * Does nothing by default; subclasses that can show placeholder rows override it.
     */
    public void setPlaceholder(boolean placeholder) {
    }

    public abstract void setOnItemClickListener(PriceClickListener listener);

    public abstract void setHighlightIndex(int highlightIndex);
}
