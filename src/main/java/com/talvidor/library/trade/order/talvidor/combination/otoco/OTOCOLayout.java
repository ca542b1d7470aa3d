/*
 * Supplies the OTOCO combination page with its adapter and items, and names the combination type.
 * createNewOrder seeds a MASTER leg: one share, BUY, limit, DAY, on the layout's ticker and price.
 * createOrderAt builds an OTOCO leg on the opposite side of the first item. It takes time in force
 * from the second item when one exists, falling back to the first. If the adapter is empty, it
 * first creates and adds a master item so the new leg has one to copy from. Each created item is
 * logged as JSON.
 */
package com.talvidor.library.trade.order.talvidor.combination.otoco;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationOrderLayout;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemAdapter;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

/**
 * OTOCO预埋单
 */
@ScopedTypeAnnotation(value = TradePage.Combination_OTOCO)
public class OTOCOLayout extends BaseCombinationOrderLayout {

    public OTOCOLayout(Context context) {
        super(context);
    }

    public OTOCOLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OTOCOLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public OrderItemAdapter getAdapter() {
        return new OTOCOAdapter(context);
    }

    @Override
    public OrderItem createNewOrder() {
        // The same first-leg defaults as the OTO layout, with comboType MASTER and no position
        // set.
        OrderItem item = new OrderItem(3);
        TradeOrder data = new TradeOrder();
        data.comboType = "MASTER";
        data.assetType = "stock";
        data.ticker = tickerInfo;
        data.action = "BUY";
        data.quantity = "1";
        data.orderType = "LMT";
        data.lmtPrice = price;
        data.timeInForce = "DAY";
        item.placeOrder = data;

        TradeEventTracker.log(this, EventType.Event, "init, first data:" + JSON.toJSONString(item));
        return item;
    }

    @Override
    public OrderItem createOrderAt(int position) {
        OrderItem first = adapter.getFirstItem();
        // With no first item, a default master is created and added to the adapter before the new
        // leg is built. The adapter thus holds a master before this method returns.
        if(first == null) {
            TradeEventTracker.log(this, EventType.Event, "addItem First Data is null");
            first = createNewOrder();
            adapter.addItem(first);
        }
        OrderItem item = new OrderItem(4);
        TradeOrder data = new TradeOrder();
        data.comboType = "OTOCO";
        data.assetType = "stock";
        data.ticker = first.placeOrder.ticker;
        // Flips the side: BUY gives SELL, and any other value gives BUY.
        data.action = TextUtils.equals(first.placeOrder.action, "BUY") ? "SELL" : "BUY";
        data.quantity = first.placeOrder.quantity;
        data.orderType = "LMT";
        // A matching ticker uses the layout price. A different one uses the first leg's
        // marketPrice.
        if(TextUtils.equals(data.ticker.getTickerId(), tickerInfo.getTickerId())) {
            data.lmtPrice = price;
        } else {
            data.lmtPrice = first.placeOrder.marketPrice;
        }
        // Index 1 is the second item. Example: first DAY and second GTC give the new leg GTC; with
        // no usable second item it gets DAY from the first.
        OrderItem second = adapter.getItemAt(1);
        if(second == null || second.placeOrder == null) {
            data.timeInForce = first.placeOrder.timeInForce;
        } else {
            data.timeInForce = second.placeOrder.timeInForce;
        }

        data.outsideRegularTradingHour = first.placeOrder.outsideRegularTradingHour;
        item.placeOrder = data;
        // The position is stored as given, with no offset.
        item.setPosition(position);

        TradeEventTracker.log(this, EventType.Event, "onAddClick, data is:" + JSON.toJSONString(item));
        return item;
    }

    @Override
    public String getCombinationType() {
        return "OTOCO";
    }
}
