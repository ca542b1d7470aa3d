/*
 * Backs one side of the total model, where each HkFinderRowItem is either a plain broker row or a
 * depth row that carries an OrderRow. getItemViewType returns 1 when the item has a detail row,
 * buildHolder inflates the matching layout, and bindEntry either fills an HkFinderItemView or
 * converts the OrderRow into a DepthItem for TotalBidAskItemViewV7. bidSide selects style 1 for
 * bid and 2 for ask in both kinds of row. The row count is set by the owner through setItemCount,
 * not taken from the list size.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.views.TotalBidAskItemViewV7;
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

public class HkFinderTotalAdapter extends LoadMoreRecyclerAdapter {
    private Map<Integer, SimpleViewHolder> holderCache = new HashMap<>();
    private int itemCount;
    private boolean bidSide;

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindEntry((SimpleViewHolder) holder, (HkFinderRowItem) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    public HkFinderTotalAdapter(RecyclerView rv, ArrayList<HkFinderRowItem> items, boolean bidSide) {
        super(rv, items, R.layout.ticker_full_hkfinderview_item);
        this.itemCount = items.size();
        this.bidSide = bidSide;
    }

    /**
     * Inflates a fresh view on each call: type 1 gets the total layout and every other type the
     * finder item layout, and the holder is also stored as the view's tag.
     */
    public SimpleViewHolder buildHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.ticker_full_totalview_item_forhk, parent, false);
            holder = new SimpleViewHolder(view);
            view.setTag(holder);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.ticker_full_hkfinderview_item, parent, false);
            holder = new SimpleViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A position beyond the size returns 0 here; a position equal to the size throws from
            // data.get, and the catch also returns 0.
            if (position > data.size()) {
                return 0;
            }
            return ((HkFinderRowItem) data.get(position)).getDetailRow() == null ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void bindEntry(SimpleViewHolder holder, HkFinderRowItem item, int position) {
        if (item != null) {
            // The type is recomputed from the data so that it matches the layout buildHolder
            // inflated for this position.
            if (getItemViewType(position) == 0) {
                HkFinderItemView view = (HkFinderItemView) holder.findView(R.id.hkfinder_askbid_item);
                view.setTag(position);
                view.setNewStyle(true);
                view.setItem(item, bidSide ? 1 : 2);
            } else {
                TotalBidAskItemViewV7 view = (TotalBidAskItemViewV7) holder
                        .findView(R.id.total_askbid_item);
                TickerRealtimeViewModel.OrderRow row = item.getDetailRow();
                DepthItem itemDetail = new DepthItem();
                itemDetail.ratio = row.priceChange;
                // rank is zero-based, so a rank of 0 is shown as "1".
                itemDetail.rankLabel = "" + (row.rank + 1);
                itemDetail.quoteEx = row.quoteExtra;
                // index arrives as a String and is parsed only when it is present.
                if (row.index != null) {
                    itemDetail.index = Integer.parseInt(row.index);
                }
                itemDetail.displayPrice = row.formattedPrice;
                itemDetail.price = row.price;
                itemDetail.volume = row.volume;
                itemDetail.displayVolume = row.volumeText;
                // sizeLevel comes from the row item's rank, not from the OrderRow.
                itemDetail.sizeLevel = item.getRank();
                // A broker count such as "3" is shown as "(3)"; an empty or null count leaves
                // bkCount unset.
                if (!TextUtils.isEmpty(row.bkCount)) {
                    itemDetail.bkCount = "(" + row.bkCount + ")";
                }
                view.setTag(position);
                view.setFullBgType(true);
                view.setNewStyle(true);
                view.setData(itemDetail, 0, bidSide ? 1 : 2, false);
            }
        } else {
            // A null item draws a placeholder row (-100, "--") tinted with the side color at 0.04
            // alpha; any exception is printed and the row is left as it is.
            try {
                HkFinderItemView view = (HkFinderItemView) holder.findView(R.id.hkfinder_askbid_item);
                view.setItem(new HkFinderRowItem(-100, "--", "",
                                DensityUtils.applyAlpha(0.04f, ColorUtils.getBidAskColor(view.getContext(), bidSide, false))),
                        bidSide ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the count; HkFinderListView calls refresh afterwards to redraw.
     */
    public void setItemCount(int itemCount) {
        if (this.itemCount == itemCount) {
            return;
        }
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

}
