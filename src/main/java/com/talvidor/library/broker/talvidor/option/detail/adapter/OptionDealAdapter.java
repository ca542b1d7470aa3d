/*
 * Recycler adapter for option deal statistics with three view types: 240 for the overview, 241 for
 * buy/sell counts and 242 for price/volume content. createViewHolderForType inflates a layout for
 * each type. bindItem looks up the list item and casts the inflated root view to the matching
 * ticker view before handing it the item.
 */
package com.talvidor.library.broker.talvidor.option.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.trade.R;
import com.talvidor.ticker.common.viewmodel.AveragePriceItem;
import com.talvidor.ticker.common.viewmodel.BuySellVolumeItem;
import com.talvidor.ticker.common.viewmodel.PriceVolumeItem;
import com.talvidor.ticker.detailsub.view.TradeContentView;
import com.talvidor.ticker.detailsub.view.TradeCountView;
import com.talvidor.ticker.detailsub.view.TradeOverView;

public class OptionDealAdapter extends ListRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    public OptionDealAdapter(Context context) {
        super(context);
    }
    /**
     * Each layout's root view must be the view class that bindItem casts to for the same type.
     * Otherwise binding throws ClassCastException.
     */
    public CommonViewHolder createViewHolderForType(ViewGroup parent, int viewType) {

        CommonViewHolder holder = null;
        if (240 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option_deal_overview, parent, false);
            holder = new CommonViewHolder(context, view);
        } else if (241 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option_deal_count, parent, false);
            holder = new CommonViewHolder(context, view);
        } else if (242 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option_deal_content, parent, false);
            holder = new CommonViewHolder(context, view);
        }

        return holder;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // Both null checks let binding skip a missing holder or item without throwing.
        if (holder == null) {
            return;
        }

        ListItem item = getItemAt(position);
        if (item == null) {
            return;
        }

        final View itemView = holder.itemView;

        // The item's viewType decides both the view cast and the item cast, so it must match the
        // type the holder was created with.
        if (item.viewType == 241) {
            ((TradeCountView) itemView).setData((BuySellVolumeItem) item);
        } else if (item.viewType == 242) {
            ((TradeContentView) itemView).setData((PriceVolumeItem) item);
        } else if (item.viewType == 240) {
            ((TradeOverView) itemView).setData((AveragePriceItem) item);
        }
    }
}
