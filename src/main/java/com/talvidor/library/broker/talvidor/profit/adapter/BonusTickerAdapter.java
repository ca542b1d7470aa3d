/*
 * Shows one row per ticker dividend payment: name, symbol with exchange, paid date, a colored
 * total amount and a remark. A tap reports that row's ticker to the listener. setItems keeps the
 * caller's list as it is and sends no change notification, so callers refresh the adapter after
 * setting items.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DividendPaymentItem;

import java.util.ArrayList;
import java.util.List;

public class BonusTickerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced whole by setItems. It must stay non-null, because getItemCount reads its size.
     */
    private List<DividendPaymentItem> items = new ArrayList<>();
    private OnTickerClickListener listener;

    public BonusTickerAdapter(Context context, OnTickerClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the caller's list instead of copying it, and notifies nothing.
     */
    public void setItems(List<DividendPaymentItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @NonNull
    public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_ticker_bonus_profit_layout, parent);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        DividendPaymentItem item = items.get(position);
        TextView amountView = holder.getRootView().findViewById(R.id.bonus_totalamount);
        // Without a ticker, both the name and the symbol show "--".
        if (item.ticker != null) {
            holder.setText(R.id.ticker_name, NumberUtils.safeText(item.ticker.getName()));
            // Uses the display symbol, or the raw symbol when the display symbol is empty, then a
            // space and the display exchange code.
            holder.setText(R.id.ticker_symbol,
                    NumberUtils.safeText(TextUtils.isEmpty(item.ticker.getDisSymbol()) ? item.ticker.getSymbol() : item.ticker.getDisSymbol()) +
                            " " + NumberUtils.safeText(item.ticker.getDisExchangeCode())
            );
        } else {
            holder.setText(R.id.ticker_name, "--");
            holder.setText(R.id.ticker_symbol, "--");
        }
        holder.setText(R.id.paid_date, NumberUtils.safeText(item.paidDate));
        // Color is set only for a numeric amount: above zero gets the rising color, and zero or
        // below gets the other. For example, "3.2" is rising and "-1" is not. A non-numeric amount
        // leaves the text color unchanged.
        if (NumberUtils.isNumeric(item.totalAmount)) {
            amountView.setTextColor(ColorUtils.getChangeColor(context, Double.valueOf(item.totalAmount) > 0));
        }
        amountView.setText(NumberUtils.formatAmount(item.totalAmount, item.currencyId, true, 2));
        holder.setText(R.id.bonus_amount_quantity, NumberUtils.safeText(item.remark));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticker is passed even when it is null, so the listener must accept null.
                if (listener != null) {
                    listener.onTickerClick(item.ticker);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnTickerClickListener {
        void onTickerClick(TickerBase tickerBase);
    }
}
