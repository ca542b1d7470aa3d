/*
 * Binds one leg's TradeOrder to row views that the constructor looks up by id. It also wires the
 * row's tap, long press, delete button and add button to the OrderItemListener. The adapter sets
 * that listener before each bind. bind stops early, writing nothing, when the item or its order is
 * null. Each bind takes the delete and add button states from its payload, and the subclass
 * decides the title through bindText and whether the row may be deleted through isDeletable.
 */
package com.talvidor.library.trade.order.talvidor.combination;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.order.talvidor.combination.adapter.OrderItemListener;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemPayload;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Row of one leg in the combination order list: the leg's title and icon (drawn by the subclass in
 * bindText), its ticker, side, quantity, price and time in force. A tap edits the leg, a long press
 * enters delete mode, and in delete mode a deletable row shows its delete button.
 */
public abstract class BaseCombinationHolder extends RecyclerView.ViewHolder {

    protected TextView titleView;
    protected RoundedImageView iconView;
    protected TextView tickerNameView;
    protected TextView tickerSymbolView;
    protected TextView quantityView;
    protected TextView priceView;
    protected TextView timeInForceView;
    protected ImageView deleteView;
    protected TextView addView;

    /**
     * Each click lambda reads this field when tapped, not when bound. While it is null, taps do
     * nothing, though the long press is still consumed.
     */
    protected OrderItemListener itemListener;

    public BaseCombinationHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        tickerNameView = itemView.findViewById(R.id.tickerName);
        tickerSymbolView = itemView.findViewById(R.id.tickerDisSymbol);
        quantityView = itemView.findViewById(R.id.quantity);
        priceView = itemView.findViewById(R.id.price);
        timeInForceView = itemView.findViewById(R.id.timeInForce);
        deleteView = itemView.findViewById(R.id.delete);
        addView = itemView.findViewById(R.id.add);
    }

    public void setItemListener(OrderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The master row of OTO and OTOCO and the last OTOCO row cannot be deleted.
     */
    public boolean isDeletable() {
        // Returning true here lets delete mode show the button on every holder that does not
        // override this method.
        return true;
    }

    /**
     * Writes the leg's title into tv and colours the icon.
     */
    public abstract void bindText(TextView tv, OrderItem data);

    public void bind(Context context, OrderItem data, int position, boolean isFocus, OrderItemPayload payload) {
        if (data == null || data.placeOrder == null) {
            // The position appears in the log only to find the empty row, since nothing is drawn
            // for it.
            Logger2.warn("BaseCombinationHolder", "item data is null, position:" + position);
            return;
        }
        TradeOrder order = data.placeOrder;
        bindText(titleView, data);

        TickerBase ticker = order.ticker;
        tickerNameView.setText(ticker == null ? "" : ticker.getName());
        tickerSymbolView.setText(ticker == null ? "" : ticker.getDisSymbol());
        quantityView.setText(NumberUtils.formatQuantity(order.quantity));
        // The price text starts as the order type's display name. LMT and STP LMT add " @" and the
        // limit price, and STP adds a space and the aux price. Any other type shows only the name;
        // for example, LMT with lmtPrice "10" gives "<name> @<formatted 10>".
        String priceText = TradeHelper.getOrderTypeName(context, order.orderType);
        // STP LMT shows only its limit price here; its aux price is not part of the text.
        if ("LMT".equals(order.orderType) || "STP LMT".equals(order.orderType)) {
            priceText = priceText + " @" + NumberUtils.formatNumber(order.lmtPrice);
        } else if ("STP".equals(order.orderType)) {
            priceText = priceText + " " + NumberUtils.formatNumber(order.auxPrice);
        }
        // The side text comes first, so the row reads "<side> <type name> @<price>".
        priceView.setText(String.format("%s %s", TradeOrderUtils.getSideText(context, order.action), priceText));
        // The time in force text is looked up by broker as well as type, so the same type can read
        // differently for another broker.
        timeInForceView.setText(TimeInForceManager.getInstance().getTimeInForceTextByType(order.brokerId, order.timeInForce));

        // A null payload means no delete mode and no add button.
        boolean deleteMode = payload != null && payload.deleteMode;
        // The delete button needs both delete mode and a deletable holder; otherwise it is GONE.
        deleteView.setVisibility(deleteMode && isDeletable() ? View.VISIBLE : View.GONE);
        // The add button needs showAdd and no delete mode, so delete mode hides it even on the
        // last row.
        addView.setVisibility(payload != null && payload.showAdd && !deleteMode ? View.VISIBLE : View.GONE);

        // Listeners are set again on every bind, so a recycled holder acts on the order it shows
        // now. The position comes from getAdapterPosition at tap time, not from the bound
        // position.
        deleteView.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemDelete(getAdapterPosition(), order);
            }
        });
        addView.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onAddClick();
            }
        });
        itemView.setOnClickListener(v -> {
            // Editing is off while deleting, so a tap cannot open the edit page by accident.
            if (itemListener != null && !deleteMode) {
                itemListener.onItemEdit(getAdapterPosition(), order);
            }
        });
        // Returning true consumes the long press, so the click listener does not also run.
        itemView.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClick();
            }
            return true;
        });
    }
}
