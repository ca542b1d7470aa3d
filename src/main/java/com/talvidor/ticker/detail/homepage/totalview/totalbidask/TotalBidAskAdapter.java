/*
 * Shows numbered bid/ask depth rows by turning each OrderRow into a DepthItem for a
 * TotalBidAskItemViewV7, and reports a tapped row's price to a PriceClickListener. Holders are
 * cached per position through getOrCreateHolder, which is reached from both the base class's
 * createViewHolder2 and RecyclerView's onCreateViewHolder. Each bound row stores its position as
 * the view tag, and onClick reads that tag back to find the OrderRow in data. Placeholder mode
 * fixes the count at five rows; otherwise the count is dataCount, which starts at the initial list
 * size.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.views.TotalBidAskItemViewV7;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TotalBidAskAdapter extends LoadMoreRecyclerAdapter implements View.OnClickListener {
    /**
     * Row count outside placeholder mode; unlike ByOrderAdapter, 0 here means no rows.
     */
    private int dataCount;
    private boolean highlight;
    private Map<Integer, SimpleViewHolder> holders;
    private boolean placeholderMode;
    private PriceClickListener priceClickListener;
    private int level = 0;
    /**
     * Passed to each row's setData as its second argument; set through setDepth.
     */
    private int mDepth;
    private boolean isDialog;

    @Override // com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return getOrCreateHolder(parent, viewType);
    }

    @Override // com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindRow((SimpleViewHolder) holder, (TickerRealtimeViewModel.OrderRow) item, position);
    }

    @Override // com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
    public int getItemViewType(int position) {
        // Each position has its own view type, so the holder map gains one entry per distinct
        // position.
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getOrCreateHolder(parent, viewType);
    }

    public TotalBidAskAdapter(RecyclerView rv, ArrayList<TickerRealtimeViewModel.OrderRow> listData, int itemLayout, boolean isDialog) {
        super(rv, listData, itemLayout);
        this.holders = new HashMap();
        this.dataCount = 0;
        this.dataCount = listData.size();
        this.isDialog = isDialog;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    // one holder is cached per view type (the view type is the position)
    public SimpleViewHolder getOrCreateHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder viewHolder = this.holders.get(Integer.valueOf(viewType));
        if (viewHolder == null) {
            int i = this.layoutId;
            View view = LayoutInflater.from(this.context).inflate(i, parent, false);
            viewHolder = new SimpleViewHolder(view);
            view.setTag(viewHolder);
            this.holders.put(Integer.valueOf(viewType), viewHolder);
        }
        return viewHolder;
    }

    public void bindRow(SimpleViewHolder holder, TickerRealtimeViewModel.OrderRow item, int position) {
        TotalBidAskItemViewV7 totalItem = (TotalBidAskItemViewV7) holder.findView(R.id.total_askbid_item);
        if (item != null) {
            // The click listener is attached only when the row has an item; the placeholder branch
            // never attaches it.
            totalItem.setOnClickListener(this);
            item.rank = position;
            DepthItem depthItem = new DepthItem();
            depthItem.ratio = item.priceChange;
            // The rank label is one-based: position 0 shows "1" and position 9 shows "10".
            depthItem.rankLabel = (position + 1) + "";
            depthItem.quoteEx = item.quoteExtra;
            if (item.index != null) {
                // item.index is a string; a non-numeric value makes Integer.parseInt throw
                // NumberFormatException out of bindRow, and a null value leaves the DepthItem's
                // index at its default.
                depthItem.index = Integer.parseInt(item.index);
            }
            depthItem.displayPrice = item.formattedPrice;
            depthItem.price = item.price;
            depthItem.volume = item.volume;
            depthItem.displayVolume = item.volumeText;
            depthItem.bkCount = item.bkCount;
            // The tag holds the position that onClick later uses to index into data.
            totalItem.setTag(Integer.valueOf(position));
            // The third argument is 1 in the dialog layout and 2 otherwise.
            totalItem.setData(depthItem, this.mDepth, this.isDialog ? 1 : 2, this.highlight);
            return;
        }
        DepthItem depthItem2 = new DepthItem();
        depthItem2.rankLabel = (position + 1) + "";
        depthItem2.index = position;
        depthItem2.displayPrice = "--";
        depthItem2.displayVolume = "--";
        depthItem2.price = "--";
        depthItem2.volume = "--";
        depthItem2.placeholder = this.placeholderMode;
        // bkCount is cleared so that no count goes to a placeholder row.
        depthItem2.bkCount = null;
        totalItem.setTag(Integer.valueOf(position));
        totalItem.setData(depthItem2, this.mDepth, this.isDialog ? 1 : 2, this.highlight);
    }

    public void setOnItemClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    public void setDataCount(int dataCount) {
        if (this.dataCount == dataCount) {
            return;
        }
        this.dataCount = dataCount;
    }

    public void setDepth(int depth) {
        this.mDepth = depth;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (this.placeholderMode) {
            // Fixed at five rows regardless of dataCount or list size.
            return 5;
        }
        return this.dataCount;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.priceClickListener != null) {
            try {
                // The tag set in bindRow gives the row position; a missing tag, an out-of-range
                // position or any other exception is caught and printed, so a bad click only logs.
                int position = ((Integer) v.getTag()).intValue();
                // Only rows backed by a non-null OrderRow report their price.
                if (this.data != null && this.data.get(position) != null) {
                    this.priceClickListener.onPriceClick(((TickerRealtimeViewModel.OrderRow) this.data.get(position)).price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlaceholderMode(boolean placeholderMode) {
        this.placeholderMode = placeholderMode;
    }
}
