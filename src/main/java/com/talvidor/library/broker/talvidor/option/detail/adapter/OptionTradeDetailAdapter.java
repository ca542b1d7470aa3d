/*
 * Recycler adapter for a newest-first list of option trade ticks with an optional trailing footer
 * row. addDeal puts a live tick at the top and caps the list size, and replaceDeals loads or
 * appends a batch. getItemCount, getItemViewType and getDeal all account for the extra footer
 * position, which binds nothing. Each row shows time, price, volume, exchange code and direction,
 * and price, volume and direction are coloured by the tick's colour type.
 */
package com.talvidor.library.broker.talvidor.option.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.ticker.chart.ScreenshotUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionTradeDetailAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final boolean showExchangeCode;

    public OptionTradeDetailAdapter(Context context, boolean showExchangeCode) {
        this.context = context;
        this.showExchangeCode = showExchangeCode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TradeDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    /**
     * Index 0 is the newest tick.
     */
    private final List<TradeItem> deals = new ArrayList<>();
    private boolean showFooter = false;

    public void addDeal(TradeItem dealItem) {
        deals.add(0, dealItem);
        // The check runs after inserting, so the list holds at most 4999 items. For example, 4999
        // plus one new tick gives 5000, and the oldest is removed.
        if (deals.size() >= 5000) {
            // 大小限制
            deals.remove(deals.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * With clear false the batch is appended after the current ticks. The whole list is refreshed
     * either way.
     */
    public void replaceDeals(List<TradeItem> deals, boolean clear) {
        if (clear) {
            this.deals.clear();
        }

        this.deals.addAll(deals);
        notifyDataSetChanged();
    }

    /**
     * This does not call notifyDataSetChanged, so the footer only appears or disappears on the
     * next refresh.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Type 241 gets the footer layout. Every other type, including 0 when the footer is off, gets
     * the detail row.
     */
    public TradeDetailViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        if (viewType == 241) {
            return new TradeDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_more_footer, parent, false));
        }

        return new TradeDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_trade_detail, parent, false));
    }

    /**
     * With the footer on, the last position equals deals.size() and returns null, so that row
     * binds nothing.
     */
    public TradeItem getDeal(int position) {
        if (showFooter && position >= getItemCount() - 1) {
            return null;
        }
        if (!showFooter && position >= getItemCount()) {
            return null;
        }
        return deals.get(position);
    }

    public void bindViewHolder(TradeDetailViewHolder holder, int position) {
        TradeItem dealItem = getDeal(position);
        if (dealItem == null) {
            return;
        }
        holder.dateView.setText(dealItem.showTime);
        holder.priceView.setText(dealItem.price);
        holder.volumeView.setText(dealItem.volume);

        String exchange=TextUtils.isEmpty(dealItem.exchangeCode)?"--":dealItem.exchangeCode;
        holder.exchangeCodeView.setText(exchange);

        // A direction of 0 (none) shows "--". Otherwise the text comes from the icon resource for
        // that direction.
        String directionString = "--";
        if (dealItem.direction != 0) {
            int iconRes = ScreenshotUtils.getPriceChangeIcon(dealItem.direction);
            directionString = context.getString(iconRes);
        }
        holder.directionView.setText(directionString);
        // The same colour is applied to price, volume and direction but not to time or exchange
        // code.
        int textColor = ColorUtils.getChangeColor(context, dealItem.colorType);
        holder.priceView.setTextColor(textColor);
        holder.volumeView.setTextColor(textColor);
        holder.directionView.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return showFooter ? deals.size() + 1 : deals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer off, the default view type 0 from RecyclerView.Adapter is used.
        if (showFooter) {
            // 最后一条，footer
            if ((position + 1) == getItemCount()) {
                return 241;
            }
            return 240;
        }
        return super.getItemViewType(position);
    }

    /**
     * This is an inner class, so it reads the enclosing adapter's showExchangeCode.
     */
    class TradeDetailViewHolder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView priceView;
        final TextView volumeView;
        final TextView exchangeCodeView;
        final TextView directionView;

        public TradeDetailViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            priceView = itemView.findViewById(R.id.tv_price);
            volumeView = itemView.findViewById(R.id.tv_volume);
            exchangeCodeView = itemView.findViewById(R.id.tv_exchangecode);
            directionView = itemView.findViewById(R.id.tv_direction);

            // The view is only ever made visible here. When showExchangeCode is false, it keeps
            // whatever visibility the layout sets, and footer layouts without the view are
            // skipped.
            if (exchangeCodeView != null && showExchangeCode) {
                exchangeCodeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
