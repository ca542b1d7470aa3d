/*
 * Feeds the pad combined bid/ask list. Each row is an OrderPair: its topRow is drawn as the bid
 * item and its bottomRow as the ask item. A missing side is drawn as a "--" placeholder. The row
 * count comes from setItemCount, or is fixed at five in placeholder mode, rather than from the
 * data size. Clicking either item sends that row's price to the PriceClickListener.
 */
package com.talvidor.pad.ticker.detail.homepage.totalview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.views.TotalBidAskItemView;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.pad.ticker.R;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TotalBidAskAdapter extends LoadMoreRecyclerAdapter implements View.OnClickListener {

    /**
     * Keyed by view type. Because getItemViewType returns the position, this is effectively one
     * holder per position.
     */
    private Map<Integer, SimpleViewHolder> holderCache = new HashMap<>();
    private boolean highlightEnabled;
    private PriceClickListener priceListener;
    private int precision;
    /**
     * Starts at the data size and is replaced by setItemCount with the selected level.
     */
    private int itemCount = 0;
    private boolean placeholderMode;


    public TotalBidAskAdapter(RecyclerView recyclerView, ArrayList<TickerRealtimeViewModel.OrderPair> data, int layouts) {
        super(recyclerView, data, layouts);
        itemCount = data.size() ;
    }


    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return obtainHolder(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object itemData, int position) {
        TickerRealtimeViewModel.OrderPair item = (TickerRealtimeViewModel.OrderPair) itemData;
        bindItem((SimpleViewHolder) holder, item, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return obtainHolder(parent, viewType);
    }

    /**
     * The second parameter receives the view type, which equals the position. Inflation happens
     * only the first time a given type is seen.
     */
    public SimpleViewHolder obtainHolder(ViewGroup parent, int position) {
        SimpleViewHolder holder = holderCache.get(position);
        if (holder == null) {
            View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new SimpleViewHolder(rootView);
            // The holder is also stored as the root view's tag.
            rootView.setTag(holder);
            holderCache.put(position, holder);
        }
        return  holder;
    }


    public void bindItem(SimpleViewHolder holder, TickerRealtimeViewModel.OrderPair item, int position) {
        DepthItem bidItem = toDepthItem(item == null ? null : item.topRow);
        TotalBidAskItemView bidItemView = (TotalBidAskItemView) holder.findView(R.id.total_bid_item);
        bidItemView.setOnClickListener(this);
        // The row position stored as the tag is what onClick uses to find the pair.
        bidItemView.setTag(position);
        bidItemView.setSepcialUi(true);
        // The third argument is 1 for the bid item and 2 for the ask item below.
        bidItemView.setData(bidItem, precision, 1, highlightEnabled);
        DepthItem askItem = toDepthItem(item == null ? null : item.bottomRow);
        TotalBidAskItemView bottomAskItemView = (TotalBidAskItemView) holder.findView(R.id.total_ask_item);
        bottomAskItemView.setOnClickListener(this);
        bottomAskItemView.setTag(position);
        bottomAskItemView.setSepcialUi(true);
        bottomAskItemView.setData(askItem, precision, 2, highlightEnabled);
        TextView textView = (TextView) holder.findView(R.id.item_index);
        if (textView != null) {
            if (placeholderMode) {
                textView.setVisibility(View.GONE);
                textView.setText("");
            } else {
                textView.setVisibility(View.VISIBLE);
                // Shown one-based: position 0 displays "1".
                textView.setText((position + 1) + "");
            }
        }
    }

    public void setOnItemClickListener(PriceClickListener priceListener) {
        this.priceListener = priceListener;
    }

    private DepthItem toDepthItem(TickerRealtimeViewModel.OrderRow row) {
        if (row != null) {
            DepthItem item = new DepthItem();
            item.ratio = row.priceChange;
            item.quoteEx = row.quoteExtra;
            if (row.index != null) {
                // The index string is parsed as a decimal int; a null index leaves the item's
                // default.
                item.index = Integer.parseInt(row.index);
            }
            item.displayPrice = row.formattedPrice;
            item.price = row.price;
            item.volume = row.volume;
            item.displayVolume = row.volumeText;
            return item;
        } else { //空位置占位符
            DepthItem item = new DepthItem();
            item.displayPrice = "--";
            item.price = "--";
            item.volume = "--";
            item.displayVolume = "--";
            // The item is flagged as a placeholder only while placeholder mode is on. Otherwise it
            // is an ordinary "--" row.
            item.placeholder = placeholderMode;
            return item;
        }
    }


    public void setItemCount(int level) {
        if (itemCount == level) {
            return;
        }
        itemCount = level;
    }

    public void setPrecision(int precisionSize) {
        precision = precisionSize;
    }

    @Override
    public int getItemCount() {
        // Placeholder mode always reports five rows; otherwise the level set through setItemCount.
        return placeholderMode ? 5: itemCount;
    }

    @Override
    public void onClick(View v) {
        if (priceListener != null) {
            try {
                // Any failure from the tag cast, the list lookup or a missing row is caught below
                // and only printed.
                int position = (int) v.getTag();
                if (data != null && data.get(position) != null) {
                    // The view id decides which side's price is reported: bid uses topRow,
                    // anything else uses bottomRow.
                    if (v.getId() == R.id.total_bid_item) {
                        priceListener.onPriceClick(((TickerRealtimeViewModel.OrderPair) data.get(position)).topRow.price);
                    } else {
                        priceListener.onPriceClick(((TickerRealtimeViewModel.OrderPair) data.get(position)).bottomRow.price);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlaceholderMode(boolean placeholderMode) {
        // Only stored. The change is picked up the next time the adapter is notified and rows are
        // rebound.
        this.placeholderMode = placeholderMode;
    }

    // every position is its own view type, so each row keeps its cached holder
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
