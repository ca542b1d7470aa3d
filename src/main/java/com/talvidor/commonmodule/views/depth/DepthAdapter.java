/*
 * Binds DepthItem rows into TotalBidAskItemViewV7 rows of a recycler list, with a placeholder mode
 * that shows a fixed number of rows filled with dashes. Each position gets its own view type, and
 * createItemHolder keeps one holder per type in holderCache, while total rows use a separate split
 * layout. bindItem sets each row's tag to its position, and onClick reads that tag back to pass
 * the row's price to the PriceClickListener.
 */
package com.talvidor.commonmodule.views.depth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.views.TotalBidAskItemViewV7;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DepthAdapter extends BaseBidAskAdapter implements View.OnClickListener {
    private int highlightIndex;
    private int itemLayoutRes;
    private PriceClickListener priceClickListener;
    private int viewMode;
    private boolean showDetail;
    private boolean showPlaceholder;
    private boolean fullBg;
    /**
     * Holds one holder per view type. Because view types are positions, a position always gets
     * back the holder it was first given, and all total rows get the same one.
     */
    private Map<Integer, SimpleViewHolder> holderCache = new HashMap<>();
    /**
     * Row count used outside placeholder mode; it starts at the size of the list given to the
     * constructor and changes only through setDataCount.
     */
    private int itemCount = 0;
    /**
     * Picks the first-row label and style of placeholder rows: true gives Trade_Analysis_Gain_1005
     * and style 1, false gives Trade_Analysis_Gain_1004 and style 2.
     */
    private boolean gainMode;

    @Override
    public SimpleViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public DepthAdapter(RecyclerView listView, ArrayList<DepthItem> items, int headerLayoutId, boolean gainMode) {
        super(listView, items, headerLayoutId);
        itemCount = items.size();
        this.gainMode = gainMode;
    }

    public void setFullBgType(boolean full) {
        fullBg = full;
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions inside data can be total rows; positions at or beyond data.size() fall
        // back to their own position as the type.
        if (data.size() > position && data.get(position).total) {
            return 100010;
        }
        return position;
    }

    public SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = holderCache.get(viewType);
        if (holder == null) {
            View view = null;
            if (viewType != 100010) {
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ticker_total_splite_item, parent, false);
            }
            holder = new SimpleViewHolder(view);
            view.setTag(holder);
            holderCache.put(viewType, holder);
        }
        return holder;
    }

    @Override
    public void bindItem(SimpleViewHolder holder, DepthItem depthItem, int position) {
        // Total rows keep the split layout as inflated and get no data bound.
        if (getItemViewType(position) == 100010) return;
        if (depthItem != null) {
            TotalBidAskItemViewV7 itemView = (TotalBidAskItemViewV7) holder.findView(R.id.total_askbid_item);
            itemView.setNewStyle(true);
            itemView.setFullBgType(fullBg);
            itemView.setTag(position);
            // The rank label is the one-based index, so index 2 shows "3". The top row instead
            // shows a string resource chosen by the sign of ratio, which DepthModel.buildRows sets
            // to 1 for bids and -1 for asks.
            depthItem.rankLabel = "" + (depthItem.index + 1);
            if (depthItem.index == 0) {
                depthItem.rankLabel = depthItem.ratio > 0 ? itemView.getContext().getString(R.string.Trade_Analysis_Gain_1005) : itemView.getContext().getString(R.string.Trade_Analysis_Gain_1004);
            }
            // viewMode 0 makes rows clickable and uses style 1 for a positive ratio or 2
            // otherwise; any other mode uses style 3 or 4 with no click listener.
            if (viewMode == 0) {
                itemView.setOnClickListener(this);
                itemView.setData(depthItem, highlightIndex, depthItem.ratio > 0 ? 1 : 2, showDetail);
            } else {
                itemView.setData(depthItem, highlightIndex, depthItem.ratio > 0 ? 3 : 4, showDetail);
            }
        } else {
            // A null item is drawn as a dash-filled placeholder only in viewMode 0; in other modes
            // the holder's view is left as it was.
            if (viewMode == 0) {
                TotalBidAskItemViewV7 itemView = (TotalBidAskItemViewV7) holder.findView(R.id.total_askbid_item);
                itemView.setNewStyle(true);
                itemView.setFullBgType(fullBg);
                DepthItem placeholder = new DepthItem();
                placeholder.rankLabel = "" + (position + 1);
                if ("1".equals(placeholder.rankLabel)) {
                    placeholder.rankLabel = gainMode ? itemView.getContext().getString(R.string.Trade_Analysis_Gain_1005) : itemView.getContext().getString(R.string.Trade_Analysis_Gain_1004);
                }
                placeholder.index = position;
                placeholder.displayPrice = "--";
                placeholder.price = "--";
                placeholder.volume = "--";
                placeholder.displayVolume = "--";
                placeholder.placeholder = showPlaceholder;
                itemView.setTag(position);
                itemView.setData(placeholder, highlightIndex, gainMode ? 1 : 2, showDetail);
            }
        }
    }

    @Override
    public void setDataCount(int count) {
        if (itemCount == count) return;
        itemCount = count;
    }

    @Override
    public void setHighlightIndex(int index) {
        this.highlightIndex = index;
    }

    @Override
    public int getItemCount() {
        // Placeholder mode ignores itemCount: it shows 5 rows in viewMode 0 and 20 otherwise.
        if (showPlaceholder) {
            if (viewMode == 0) return 5;
            else return 20;
        } else {
            return itemCount;
        }
    }

    @Override
    public void setPlaceholder(boolean placeholder) {
        this.showPlaceholder = placeholder;
    }

    @Override
    public void setOnItemClickListener(PriceClickListener listener) {
        this.priceClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (priceClickListener != null) {
            try {
                // The tag is the position set in bindItem. A missing tag, or a position outside
                // data, throws; the catch prints the stack trace instead of letting the click
                // crash.
                int pos = (int) v.getTag();
                if (data != null && data.get(pos) != null) {
                    priceClickListener.onPriceClick(data.get(pos).price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
