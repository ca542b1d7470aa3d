/*
 * Lists individual trades in a RecyclerView, with an optional footer row after them. The adapter
 * owns its list: setItems copies entries into it, addItem inserts at the top, and both refresh the
 * whole list. When showFooter is set, getItemCount and getItemViewType add a footer slot, and
 * getItem returns null for that slot so binding skips it. Each trade row shows time, price,
 * volume, exchange code and a direction icon, and price and volume are colored by direction.
 */
package com.talvidor.ticker.detailsub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.ScreenshotUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<TradeItem> items = new ArrayList<>();
    private boolean showFooter = false;
    /**
     * Fixed at construction; trade rows make the exchange code view visible only when this is
     * true.
     */
    private final boolean showExchangeCode;

    public TradeDetailAdapter(Context context, boolean showExchangeCode) {
        this.context = context;
        this.showExchangeCode = showExchangeCode;
    }

    public void addItem(TradeItem tradeItem) {
        // Inserting at index 0 puts the newest trade first.
        items.add(0, tradeItem);
        notifyDataSetChanged();
    }

    /**
     * With reset false the new items are appended after the current ones; with true they replace
     * them.
     */
    public void setItems(List<TradeItem> items, boolean reset) {
        if(reset)
            this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the flag; the footer row appears or disappears at the adapter's next refresh.
     */
    public void setShowFooter(boolean load) {
        this.showFooter = load;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TradeDetailHolder createHolder(ViewGroup parent, int viewType) {
        // 0xf1 is the footer type from getItemViewType; every other type gets a trade row layout.
        if (viewType == 0xf1) {
            final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_footer, parent, false);
            return new TradeDetailHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_detail, parent, false);
        TradeDetailHolder holder = new TradeDetailHolder(view);
        return holder;
    }

    public TradeItem getItem(int position) {
        // With the footer on, the last position holds no trade; for example, 3 trades give a count
        // of 4, and position 3 returns null.
        if(showFooter ? position >= getItemCount() - 1 : position >= getItemCount()){
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindHolder((TradeDetailHolder) holder, position);
    }

    public void bindHolder(TradeDetailHolder holder, int position) {
        TradeItem item = getItem(position);
        // Footer rows get null here and are left as inflated.
        if(item == null) return;

        // date
        holder.date.setText(item.showTime);

        // price
        holder.price.setText(item.price);

        // volume
        holder.volume.setText(item.volume);

        // exchange code
        if(TextUtils.isEmpty(item.exchangeCode)) {
            // An empty or null exchange code shows "--" rather than a blank cell.
            holder.exchangeCode.setText("--");
        }else {
            holder.exchangeCode.setText(item.exchangeCode);
        }

        // set color
        holder.price.setTextColor(ColorUtils.getBidAskColor(context, item.direction));
        holder.volume.setTextColor(ColorUtils.getBidAskColor(context, item.direction));

        // direction icon
        holder.direction.setImageResource(ScreenshotUtils.getPriceChangeIcon(item.direction));
    }

    @Override
    public int getItemCount() {
        return showFooter? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(showFooter)
            if(position + 1 == getItemCount()){
                return 0xf1;
            }else{
                return 0xf0;
            }
        // Without a footer, every row uses RecyclerView.Adapter's default type 0, which
        // createHolder inflates as a trade row.
        return super.getItemViewType(position);
    }

    class TradeDetailHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView price;
        final TextView volume;
        final ImageView direction;
        final TextView exchangeCode;

        public TradeDetailHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_date);
            price = itemView.findViewById(R.id.tv_price);
            volume = itemView.findViewById(R.id.tv_volume);
            direction = itemView.findViewById(R.id.iv_direction);
            exchangeCode = itemView.findViewById(R.id.tv_exchangecode);
            // The view keeps its layout visibility unless both the view exists and
            // showExchangeCode is true; this line only ever turns it on.
            if(exchangeCode != null && showExchangeCode){
                exchangeCode.setVisibility(View.VISIBLE);
            }
        }
    }
}
