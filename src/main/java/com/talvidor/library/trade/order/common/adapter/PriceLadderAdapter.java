/*
 * Shows a fixed number of numbered price/volume rows in a RecyclerView, filling each row from the
 * matching entry in a shared list of price levels and showing "--" where no entry exists. The row
 * count comes from setCount, not from the list size, so the list may be shorter than the ladder.
 * Tapping a filled row passes that level's price to the listener set through setListener.
 */
package com.talvidor.library.trade.order.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.resource.R;

import java.util.ArrayList;

public class PriceLadderAdapter extends RecyclerView.Adapter<PriceLadderAdapter.LevelHolder> {

    private Context context;
    /**
     * Held by reference, not copied; edits to the caller's list show up on the next bind, such as
     * after setCount.
     */
    private ArrayList<PriceLevel> items;
    private PriceClickListener listener;
    private int layoutId;
    /**
     * The ladder starts with one row until setCount is called.
     */
    private int count = 1;

    public PriceLadderAdapter(Context context, ArrayList<PriceLevel> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId= layoutId;
    }

    @NonNull
    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LevelHolder holder, int position) {
        // The level number is hidden when the ladder has a single row.
        holder.levelView.setVisibility(getItemCount() == 1? View.GONE : View.VISIBLE);
        holder.levelView.setText(String.valueOf(position + 1));
        PriceLevel level = null;
        // For example, with count 5 and three items, positions 0 to 2 show levels 1 to 3, and
        // positions 3 and 4 fall through to the "--" branch.
        if (items != null && position + 1 <= items.size()) {
            level = items.get(position);
        }
        if (level != null) {
            holder.priceView.setText(level.price);
            int priceSize = holder.priceView.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.dd12);
            holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
            holder.volumeView.setText(level.volume);
            TradeHelper.setChangeTextColor(holder.priceView, String.valueOf(level.dif));
        } else {
            holder.priceView.setText("--");
            holder.volumeView.setText("--");
        }
        // Captured on each bind so a recycled holder acts for its current row; placeholder rows
        // capture null, and their clicks are ignored.
        PriceLevel clicked = level;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && clicked != null) {
                    listener.onPriceClick(clicked.price);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // Rebinds every row, so placeholders fill in or disappear to match the new count.
        notifyDataSetChanged();
    }

    public void setListener(PriceClickListener listener) {
        this.listener = listener;
    }

    public class LevelHolder extends RecyclerView.ViewHolder {
        private TextView levelView;
        private TextView priceView;
        private TextView volumeView;

        public LevelHolder(@NonNull View itemView) {
            super(itemView);
            levelView = itemView.findViewById(com.talvidor.library.trade.R.id.level);
            priceView = itemView.findViewById(com.talvidor.library.trade.R.id.item_price);
            volumeView = itemView.findViewById(com.talvidor.library.trade.R.id.item_value);
        }
    }
}
