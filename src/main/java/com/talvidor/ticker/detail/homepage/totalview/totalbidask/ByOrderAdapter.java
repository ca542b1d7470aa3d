/*
 * Feeds by-order book rows into a RecyclerView by turning each OrderRow into a DepthItem for a
 * TotalBidAskByOrderItemView. The base class calls createViewHolder2 and bindItem, and
 * RecyclerView calls onCreateViewHolder; both creation paths go through getOrCreateHolder, which
 * keeps holders in a map keyed by view type. A row with an item shows its price, volume and tint,
 * while a null item is drawn as a blank row with a fixed faint tint. The row count comes from
 * dataCount, which the owning view sets from the chosen level, or from the list size when
 * dataCount is 0.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.views.TotalBidAskByOrderItemView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ByOrderAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Row count to report; 0 means fall back to the size of the backing list.
     */
    private int dataCount;
    private boolean darkMode;
    private boolean flatMode;
    /**
     * Holders keyed by view type; outside flat mode the view type is the position, so each
     * position keeps its own holder.
     */
    private Map<Integer, SimpleViewHolder> holders;
    private boolean isDialog;
    private int level = 0;

    @Override // com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return getOrCreateHolder(parent, viewType);
    }

    @Override // com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindRow((SimpleViewHolder) holder, (TickerRealtimeViewModel.OrderRow) item, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getOrCreateHolder(parent, viewType);
    }

    public ByOrderAdapter(RecyclerView rv, ArrayList<TickerRealtimeViewModel.OrderRow> listData, int layoutId, boolean narrow) {
        super(rv, listData, layoutId);
        this.holders = new HashMap();
        this.dataCount = 0;
        this.isDialog = false;
        // dataCount starts at the initial list size, so an adapter built on an empty list reports
        // data.size() until setDataCount gives a nonzero count.
        this.dataCount = listData.size();
        this.isDialog = narrow;
    }

    @Override // com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
    public int getItemViewType(int position) {
        if (this.flatMode) {
            return 0;
        }
        return position;
    }

    public void setFlatMode(boolean flatMode) {
        this.flatMode = flatMode;
    }

    // in flat mode a new holder is always created instead of reusing the cached one
    public SimpleViewHolder getOrCreateHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder viewHolder = null;
        if (!this.flatMode) {
            viewHolder = this.holders.get(Integer.valueOf(viewType));
        }
        if (viewHolder == null) {
            View view = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
            viewHolder = new SimpleViewHolder(view);
            view.setTag(viewHolder);
            // The new holder is stored even in flat mode, replacing any earlier holder under that
            // type.
            this.holders.put(Integer.valueOf(viewType), viewHolder);
        }
        return viewHolder;
    }

    public void bindRow(SimpleViewHolder holder, TickerRealtimeViewModel.OrderRow item, int position) {
        TotalBidAskByOrderItemView totalItem3;
        if (item != null) {
            totalItem3 = (TotalBidAskByOrderItemView) holder.findView(R.id.total_askbid_item);
            // Writes the position back into the row as its rank, changing the OrderRow itself.
            item.rank = position;
            DepthItem depthItem = new DepthItem();
            depthItem.ratio = item.priceChange;
            depthItem.rankLabel = item.index;
            // With colorAlpha of exactly 0 both tint fields keep their DepthItem defaults;
            // otherwise both use the same bid/ask base color, with colorAlpha and colorAlphaSecond
            // as their alphas.
            if (item.colorAlpha != 0.0f) {
                depthItem.sizeLevel = DensityUtils.applyAlpha(item.colorAlpha, ColorUtils.getBidAskColor(totalItem3.getContext(), this.isDialog, this.darkMode));
                depthItem.sortKey = DensityUtils.applyAlpha(item.colorAlphaSecond, ColorUtils.getBidAskColor(totalItem3.getContext(), this.isDialog, this.darkMode));
            }
            depthItem.quoteEx = item.quoteExtra;
            depthItem.displayPrice = item.formattedPrice;
            depthItem.price = item.price;
            depthItem.volume = item.volume;
            depthItem.displayVolume = item.volumeText;
            totalItem3.setTag(Integer.valueOf(position));
            // The third argument is 1 in the dialog layout and 2 otherwise.
            totalItem3.setData(depthItem, this.level, !this.isDialog ? 2 : 1, this.darkMode);
            return;
        }
        // Blank row: empty texts, and one 0.08-alpha tint used for both tint fields.
        TotalBidAskByOrderItemView totalItem4 = (TotalBidAskByOrderItemView) holder.findView(R.id.total_askbid_item);
        DepthItem depthItem2 = new DepthItem();
        depthItem2.rankLabel = "";
        depthItem2.index = position;
        depthItem2.sizeLevel = DensityUtils.applyAlpha(0.08f, ColorUtils.getBidAskColor(totalItem4.getContext(), this.isDialog, this.darkMode));
        depthItem2.sortKey = depthItem2.sizeLevel;
        depthItem2.displayPrice = "";
        depthItem2.displayVolume = "";
        depthItem2.price = "";
        depthItem2.volume = "";
        totalItem4.setTag(Integer.valueOf(position));
        totalItem4.setData(depthItem2, this.level, !this.isDialog ? 2 : 1, this.darkMode);
    }

    public void setDataCount(int dataCount) {
        // Returns early when the count is unchanged; the caller still calls notifyDataSetChanged
        // itself.
        if (this.dataCount == dataCount) {
            return;
        }
        this.dataCount = dataCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Example: dataCount 20 with 7 rows in data reports 20; dataCount 0 with 7 rows reports 7.
        return this.dataCount == 0 ? this.data.size() : this.dataCount;
    }
}
