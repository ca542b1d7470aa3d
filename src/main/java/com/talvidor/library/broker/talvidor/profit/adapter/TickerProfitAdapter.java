/*
 * Lists per-ticker profit or loss in a RecyclerView and reports row taps together with the date
 * range the figures belong to. setTickers replaces the adapter's list; bindViewHolder fills the
 * ticker name view and a colored, currency-formatted value, then attaches a click handler. A tap
 * passes the row's current adapter position, the item and a DateTimeBean built either from the
 * default-range flag or from the start and end date, time zone and date type given to the
 * constructor. Taps do nothing until a listener is set through setListener.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TickerProfitAdapter extends RecyclerView.Adapter {
    protected Context context;

    protected OnTickerClickListener listener;

    /**
     * Range values read only when a click builds its DateTimeBean; with the two-argument
     * constructor they stay null and dateType stays 0.
     */
    protected String startDate;
    protected String endDate;

    protected String timeZone;
    protected int dateType;
    /***
     * 是否使用默认历史时间区间
     */
    protected boolean useDefaultRange = false;

    protected boolean showTicker = true;

    protected List<TickerProfitLossInfo> tickerProfitItems = new ArrayList<>();

    public TickerProfitAdapter(Context context, boolean useDefaultRange) {
        this.context = context;
        this.useDefaultRange = useDefaultRange;
    }

    /**
     * Stores an explicit range and forces useDefaultRange to false, so clicks carry these values.
     */
    public TickerProfitAdapter(Context context, String startDate, String endDate, String timeZone, int dateType) {
        this(context, false);
        this.startDate = startDate;
        this.endDate = endDate;
        this.timeZone = timeZone;
        this.dateType = dateType;
    }

    /**
     * Callers must pass a non-null list because it goes straight to addAll; an empty list gives no
     * rows and no placeholder.
     */
    public void setTickers(List<TickerProfitLossInfo> items) {
        tickerProfitItems.clear();
        tickerProfitItems.addAll(items);

        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_ticker_profit_layout, parent);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {

        TickerProfitLossInfo tickerProfitItem = tickerProfitItems.get(position);
        // The name view is filled only when the item carries a ticker.
        if (tickerProfitItem.ticker != null) {
            TickerNameView tickerNameView = (TickerNameView) holder.findView(R.id.ticker_name_view);
            tickerNameView.bindTicker(resolveTickerId(tickerProfitItem.ticker),
                    tickerProfitItem.ticker.getDisplayName(),
                    tickerProfitItem.ticker.getDisExchangeCode(),
                    tickerProfitItem.ticker.getDisSymbol(), false, false,
                    false);
        }

        TextView profitTv = (TextView) holder.getRootView().findViewById(R.id.ticker_profit);
        // The value string is parsed only to choose the color; the shown text is formatted from
        // the raw string and the item's currency id.
        profitTv.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseNumber(tickerProfitItem.value).doubleValue()));
        profitTv.setText(NumberUtils.formatCurrency(tickerProfitItem.value, tickerProfitItem.currencyId, true));

        // A fresh listener is attached on every bind so a recycled row reports the item bound
        // last; getAdapterPosition is read at tap time, so the reported position follows later
        // inserts or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    if (useDefaultRange) {
                        // With the default range the bean is built from the fixed code 6 instead
                        // of the stored dates.
                        listener.onTickerClick(holder.getAdapterPosition(), tickerProfitItem, new DateTimeBean(6));
                    } else {
                        listener.onTickerClick(holder.getAdapterPosition(), tickerProfitItem, new DateTimeBean(startDate, endDate, timeZone, dateType));
                    }
                }
            }
        });
    }

    /**
     * Options and warrants use getBelongTickerId when it is non-empty; every other case, including
     * an empty belong id, keeps getTickerId.
     */
    private String resolveTickerId(TickerBase ticker) {
        String tickerId = ticker.getTickerId();
        if (ticker.isOption() || ticker.isWarrant()) {
            if (!CollectionUtils.isEmpty(ticker.getBelongTickerId())) {
                tickerId = ticker.getBelongTickerId();
            }
        }
        return tickerId;
    }

    public void setListener(OnTickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tickerProfitItems.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    /**
     * Receives the tapped position, its item and the date range the row's figure was computed for.
     */
    public interface OnTickerClickListener {
        void onTickerClick(int position, TickerProfitLossInfo tickerProfitLossInfo, DateTimeBean dateTimeBean);
    }
}
