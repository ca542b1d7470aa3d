/*
 * A RecyclerView adapter for one side, bid or ask, of the BBO book. getItemCount reports a count
 * set by the owning view, or at least 15, so it can exceed the number of data rows. bindItem fills
 * a TotalBidAskByOrderItemView from an OrderRow, or draws a blank row tinted for the side when the
 * item is null. Outside empty mode every position has its own view type, and its holder is kept in
 * viewHolderCache and handed back on later create calls. A click on a filled row reads the
 * position from the view tag and reports that row's price to the PriceClickListener.
 */
package com.talvidor.ticker.detail.bbo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.views.TotalBidAskByOrderItemView;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidAskAdapter extends LoadMoreRecyclerAdapter implements View.OnClickListener {
    private int rowType;
    private boolean isDarkTheme;

    private PriceClickListener priceClickListener;

    /**
     * When true, all positions share view type 0 and holders are always inflated fresh instead of
     * being read from the cache.
     */
    private boolean isEmptyMode;
    private boolean isBidSide;
    /**
     * Zero means unset; any other value overrides the count derived from data in getItemCount.
     */
    private int minItemCount;
    /**
     * Holders keyed by view type. Outside empty mode the view type is the position, so each
     * position maps to one holder that is created once and reused.
     */
    private Map<Integer, SimpleViewHolder> viewHolderCache = new HashMap<>();

    public BidAskAdapter(RecyclerView recyclerView, ArrayList<TickerRealtimeViewModel.OrderRow> data, int layout, boolean bidSide) {
        super(recyclerView, data, layout);
        this.isBidSide = bidSide;
    }

    // each position gets its own view type so that its holder is reused from the cache
    @Override
    public int getItemViewType(int position) {
        return isEmptyMode ? 0 : position;
    }

    /**
     * Both creation entry points go through getOrCreateViewHolder, so they share the same cache.
     */
    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return getOrCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder itemHolder, Object object, int position) {
        bindItem((SimpleViewHolder) itemHolder, (TickerRealtimeViewModel.OrderRow) object, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getOrCreateViewHolder(parent, viewType);
    }

    /**
     * Reads the cache only outside empty mode. On a miss it inflates layoutId without attaching it
     * to parent, because the RecyclerView attaches the view itself. It then tags the view with its
     * holder and stores the holder under viewType, replacing any earlier entry.
     */
    public SimpleViewHolder getOrCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder simpleViewHolder = null;
        if (!isEmptyMode) {
            simpleViewHolder = viewHolderCache.get(viewType);
        }
        if (simpleViewHolder == null) {
            View newView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            simpleViewHolder = new SimpleViewHolder(newView);
            newView.setTag(simpleViewHolder);
            viewHolderCache.put(viewType, simpleViewHolder);
        }
        return simpleViewHolder;
    }

    /**
     * The item branch copies the OrderRow's display fields into a new DepthItem, and the null
     * branch builds a blank one. Both tag the row view with its position, which onClick reads, and
     * pass side code 1 for bids and 2 for asks.
     */
    public void bindItem(SimpleViewHolder viewHolder, TickerRealtimeViewModel.OrderRow item, int position) {
        if (item != null) {
            TotalBidAskByOrderItemView rowItem = (TotalBidAskByOrderItemView) viewHolder.findView(R.id.total_askbid_item);
            // Only filled rows register this adapter as their click listener here.
            rowItem.setOnClickListener(this);
            rowItem.setBboModel(item.bboModel);
            // Writes the bound position back onto the row object itself.
            item.position = position;
            DepthItem depthItem = new DepthItem();
            depthItem.subText = item.subText;
            depthItem.showExchange = item.showExchange;
            // A zero color counts as unset, so the DepthItem background fields are left untouched.
            if (item.backgroundColor != 0) {
                depthItem.backgroundColor = item.backgroundColor;
                depthItem.secondBackgroundColor = item.backgroundColor;
            }

            depthItem.quoteEx = item.quoteExtra;
            depthItem.displayPrice = item.formattedPrice;
            depthItem.price = item.price;
            depthItem.volume = item.volume;
            depthItem.displayVolume = item.volumeText;
            rowItem.setTag(position);
            rowItem.setData(depthItem, rowType, !isBidSide ? 2 : 1, isDarkTheme);
        } else {
            TotalBidAskByOrderItemView rowItem = (TotalBidAskByOrderItemView) viewHolder.findView(R.id.total_askbid_item);
            DepthItem depthItem = new DepthItem();
            depthItem.showExchange = "";
            depthItem.index = position;//记录当前位置
            // If any row on this side carries the side's marker (LD for bids, LU for asks), the
            // blank row uses the zx015 background and bbo model 2, matching the OVERLOAD_MODEL
            // rows that BidAskSnapshot builds. Otherwise it uses the side color at 8% alpha.
            if (containsQuoteEx(data, isBidSide)) {//LU/LD要显示不同背景颜色表示
                depthItem.backgroundColor = ThemeUtils.resolveThemeColor(rowItem.getContext(), com.talvidor.resource.R.attr.zx015);
                rowItem.setBboModel(2);
            } else {
                depthItem.backgroundColor = DensityUtils.applyAlpha(0.08f, ColorUtils.getBidAskColor(rowItem.getContext(), isBidSide, isDarkTheme));
            }
            depthItem.secondBackgroundColor = depthItem.backgroundColor;
            depthItem.displayPrice = "";
            depthItem.price = "";
            depthItem.volume = "";
            depthItem.displayVolume = "";
            rowItem.setTag(position);
            rowItem.setData(depthItem, rowType, !isBidSide ? 2 : 1, isDarkTheme);
        }
    }

    /**
     * Scans the whole side, comparing quoteExtra with LD on the bid side or LU on the ask side. A
     * null list yields false, and a null quoteExtra never matches because the constant is the
     * receiver of equals.
     */
    private boolean containsQuoteEx(List<TickerRealtimeViewModel.OrderRow> data, boolean isBidSide) {
        if (data == null) {
            return false;
        }
        if (isBidSide) {//bid LD
            for (TickerRealtimeViewModel.OrderRow bbo : data) {
                if (BidAskSnapshot.LD.equals(bbo.quoteExtra)) {
                    return true;
                }
            }
        } else {//ask LU
            for (TickerRealtimeViewModel.OrderRow bbo : data) {
                if (BidAskSnapshot.LU.equals(bbo.quoteExtra)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Replaces any earlier listener; null turns off click reporting because onClick then returns
     * early.
     */
    public void setOnItemClickListener(PriceClickListener listener) {
        this.priceClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // Example: with minItemCount unset, 4 rows give 15 and 22 rows give 22. Once BboBidAskView
        // sets a value, that value wins even if data grows, until it is set again.
        if (minItemCount != 0) return minItemCount;
        return data == null ? 15 : Math.max(data.size(), 15);
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }

    /**
     * The tag set in bindItem gives the position. A null data list or a null row at that position
     * reports nothing, and any exception, such as a missing tag or an index past the data, is
     * caught and printed.
     */
    @Override
    public void onClick(View v) {
        if (priceClickListener == null) {
            return;
        }

        try {
            int position = (Integer) v.getTag();
            if (data == null) {
                return;
            }
            if (data.get(position) == null) {
                return;
            }
            priceClickListener.onPriceClick(((TickerRealtimeViewModel.OrderRow) data.get(position)).price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
