/*
 * Shows a ranked list of tickers, each with name, symbol and exchange, and a profit value colored
 * by its sign. Row taps go to a ProfitComposeLayout ticker listener. Every row uses one layout.
 * bindHolder reads the item at the position and skips binding when the item or its ticker is
 * missing.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.talvidor.profit.bean.ProfitTopItem;
import com.talvidor.library.broker.talvidor.profit.view.ProfitComposeLayout;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class ProfitTopAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty; getItemCount and bindHolder both read it.
     */
    private List<ProfitTopItem> items = new ArrayList<>();
    private Context context;
    private ProfitComposeLayout.OnTickerClickListener itemClickListener;

    public ProfitTopAdapter(Context context) {
        this.context = context;
    }


    public void setItemClickListener(ProfitComposeLayout.OnTickerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @NonNull
    public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_profit_top_layout, parent);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        ProfitTopItem item = items.get(position);
        // A null item or ticker leaves the row as inflated or as last bound, and no click listener
        // is set on it.
        if (item == null || item.tickerTuple == null) return;
        TextView tvTicker = (TextView) holder.findView(R.id.tv_ticker_name);
        TextView tvSymbol = (TextView) holder.findView(R.id.tv_symbol_exchange);
        TextView tvValue = (TextView) holder.findView(R.id.tv_value);

        tvTicker.setText(item.tickerTuple.getName());
        //symbol exchangeCode
        tvSymbol.setText(item.tickerTuple.getDisSymbol() + "  " + item.tickerTuple.getDisExchangeCode());

        // Parsing throws for null or non-numeric text; the exception is caught and printed, and
        // the color is left unset. A value above zero, such as "1.5", gets the rising color; zero
        // or below gets the other.
        try {
            Double value = Double.valueOf(item.value);
            tvValue.setTextColor(ColorUtils.getChangeColor(context, value != null && value > 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //value
        tvValue.setText(NumberUtils.formatNumber(item.value, "--", 2));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's ticker, which cannot be null here because of the early return
                // above.
                if (itemClickListener != null) {
                    itemClickListener.onTickerClick(item.tickerTuple);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
