/*
 * A RecyclerView adapter that lists realized profit or loss per ticker. setItems copies the given
 * list. onCreateViewHolder and onBindViewHolder delegate to the public createItemViewHolder and
 * bindItem. A row click reports the current adapter position, the item and a DateTimeBean. In
 * summary mode that bean is fixed; otherwise it is built from the startDate, endDate, dateFilter
 * and dateUnit fields.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.realized.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.TickerRealizedItem;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.util.ArrayList;
import java.util.List;

public class RealizedPlAdapter extends RecyclerView.Adapter {
    protected Context context;
    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * do not reach the adapter.
     */
    protected List<TickerRealizedItem> items = new ArrayList<>();
    protected boolean enabled = true;
    protected OnRealizedItemClickListener listener;
    protected String startDate;
    protected String endDate;
    protected int dateUnit;
    protected String dateFilter;

    protected boolean isSummary=false;
    public interface OnRealizedItemClickListener {
        void onRealizedItemClick(int pos, TickerRealizedItem item, DateTimeBean dateTimeBean);
    }

    public RealizedPlAdapter(Context context,boolean isSummary) {
        this.context = context;
        this.isSummary=isSummary;
    }

    /**
     * A null list clears all rows.
     */
    public void setItems(List<TickerRealizedItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_ticker_profit_realized_layout, parent);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        TickerRealizedItem item = items.get(position);
        if (item.getTicker() != null) {
            ((TickerNameView) holder.findView(R.id.ticker_name_view)).setData(item.getTicker());
        }

        TextView textView = holder.getRootView().findViewById(R.id.ticker_profit);
        // The text color follows the sign of the realized value.
        int color = ColorUtils.getChangeColor(context, NumberUtils.toDouble(item.getRealizedProfitLoss()).doubleValue());
        textView.setTextColor(color);
        // The currency code is mapped to a currency id before formatting.
        String currencyString = NumberUtils.formatCurrency(item.getRealizedProfitLoss(),
                CurrencyUtils.getCurrencyId(item.getCurrency()).intValue(), true);
        textView.setText(currencyString);

        RoundedImageView user_avatar = (RoundedImageView) holder.findView(R.id.user_avatar);
        // The logo shows only when the feature is on and a ticker exists, with the name-based
        // placeholder also used as the error image.
        if (QuotesFeatures.getInstance().isLogoEnabled() && item.getTicker() != null) {
            user_avatar.setVisibility(View.VISIBLE);
            Drawable drawable = TickerIconLoader.loadIcon(context, item.getTicker().getTickerId(), item.getTicker().getName());
            ImageLoader.withContext(context)
                    .load(TickerIconLoader.getIconUrl(item.getTicker().getTickerId()))
                    .placeholder(drawable)
                    .error(drawable)
                    .into(user_avatar);
        } else {
            user_avatar.setVisibility(View.GONE);
        }

        // The listener is rebound on every bind so that the lambda captures this row's item.
        holder.itemView.setOnClickListener(v -> onItemClick(holder,item,v));
    }

    private void onItemClick(CommonViewHolder holder, TickerRealizedItem item, View v){
        if (listener != null) {
            if(isSummary){
                // Summary mode always sends a bean built from the constant 6 and ignores the date
                // fields.
                listener.onRealizedItemClick(holder.getAdapterPosition(), item, new DateTimeBean(6));
            }else{
                // The date fields are read at click time, so changes made after binding are used.
                listener.onRealizedItemClick(holder.getAdapterPosition(), item, new DateTimeBean(this.startDate, endDate, dateFilter, dateUnit));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which returns a
        // CommonViewHolder. An override of it must keep returning one.
        bindItem((CommonViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnRealizedItemClickListener listener) {
        this.listener = listener;
    }
}
