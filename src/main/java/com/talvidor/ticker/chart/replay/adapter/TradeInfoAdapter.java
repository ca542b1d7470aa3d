/*
 * Shows trade points in a load-more list in the reverse of the order they arrive. setData stores
 * the formatting inputs (precision, base price, time zone), reverses the given list and copies it
 * into the list shared with the base adapter, then refreshes. bindItem passes each non-null point
 * in a SimpleViewHolder row to bindTradeItem. bindTradeItem writes the time as HH:mm:ss in the
 * stored zone and the price at the stored precision. It colours the price and volume cells by the
 * sign of price minus base price.
 */
package com.talvidor.ticker.chart.replay.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class TradeInfoAdapter extends LoadMoreRecyclerAdapter<TradePoint, TypedViewHolder> {
    /**
     * The initial ArrayList is replaced in the constructor, so clear and addAll on this field
     * change the rows the base adapter shows.
     */
    private List<TradePoint> items = new ArrayList<>();
    private int precision;
    private float basePrice;
    private TimeZone timeZone;

    public TradeInfoAdapter(RecyclerView recyclerView) {
        super(recyclerView, null, R.layout.ticker_trade_info_item_v3);
        // share the list held by the base adapter
        this.items = data;
    }

    @Override
    public void bindItem(TypedViewHolder typedViewHolder, TradePoint tradePoint, int i) {
        if (tradePoint != null) {
            if (typedViewHolder instanceof SimpleViewHolder) {
               bindTradeItem(typedViewHolder, tradePoint, i);
            }
        }
    }

    public void setData(List<TradePoint> data, int precision, float basePrice, TimeZone timeZone) {
        this.precision = precision;
        this.basePrice = basePrice;
        this.timeZone = timeZone;
        // With null data the new precision, base price and zone are still stored, but the old rows
        // stay and no refresh is sent.
        if (data != null) {
            // Reverses the caller's list in place before copying, so the caller sees its list
            // flipped as well.
            Collections.reverse(data);
            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }


    public void bindTradeItem(TypedViewHolder typedViewHolder, TradePoint tradePoint, int i) {
        SimpleViewHolder simpleViewHolder = (SimpleViewHolder) typedViewHolder;
        simpleViewHolder.setText(R.id.tv_time, DateUtils2.format(tradePoint.getTime(), "HH:mm:ss", timeZone));
        TextView tvPrice = (TextView) simpleViewHolder.findView(R.id.tv_price);
        // The colour comes from the signed difference to basePrice; for example, price 10.5
        // against base 10 passes +0.5.
        tvPrice.setTextColor(ColorUtils.getChangeColor(tvPrice.getContext(), tradePoint.getPrice() - basePrice));
        tvPrice.setText(NumberUtils.formatPrice(tradePoint.getPrice(), precision));
        TextView tvVolume = (TextView) simpleViewHolder.findView(R.id.tv_volume);
        // The volume cell takes the same colour as the price, based on price and not on volume.
        tvVolume.setTextColor(ColorUtils.getChangeColor(tvVolume.getContext(), tradePoint.getPrice() - basePrice));
        tvVolume.setText(NumberUtils.formatValue(tradePoint.getVolume(), "--", 1));
    }
}
