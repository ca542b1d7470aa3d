/*
 * Supplies the OTO combination page with its adapter and items, and names the combination type.
 * createNewOrder seeds a MASTER leg: one share, BUY, limit, DAY, on the layout's current ticker
 * and price. createOrderAt builds an OTO leg on the first item's ticker and quantity but on the
 * opposite side. It copies time in force and the extended-hours flag from that first item, which
 * must already be in the adapter. Each created item is logged as JSON.
 */
package com.talvidor.library.trade.order.talvidor.combination.oto;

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
 * OTO预埋单
 */
@ScopedTypeAnnotation(value = TradePage.Combination_OTO)
public class OTOLayout extends BaseCombinationOrderLayout {

    public OTOLayout(Context context) {
        super(context);
    }

    public OTOLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OTOLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public OrderItemAdapter getAdapter() {
        return new OTOAdapter(context);
    }

    @Override
    public OrderItem createNewOrder() {
        OrderItem item = new OrderItem(3);
        TradeOrder data = new TradeOrder();
        // The first leg is marked MASTER, while legs from createOrderAt carry OTO. Unlike the OCO
        // first item, no position is set here.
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
        // Precondition: the adapter holds a first item with a placeOrder, since it is read with no
        // null check.
        OrderItem first = adapter.getFirstItem();
        OrderItem item = new OrderItem(4);
        TradeOrder data = new TradeOrder();
        data.comboType = "OTO";
        data.assetType = "stock";
        data.ticker = first.placeOrder.ticker;
        // Flips the side: BUY gives SELL, and any other value, null included, gives BUY.
        data.action = TextUtils.equals(first.placeOrder.action, "BUY") ? "SELL" : "BUY";
        data.quantity = first.placeOrder.quantity;
        data.orderType = "LMT";
        // Both ids pass through String.valueOf, so the comparison is on their text forms. A
        // matching ticker uses the layout price; otherwise the first leg's marketPrice is used.
        if(TextUtils.equals(String.valueOf(data.ticker.getTickerId()), String.valueOf(tickerInfo.getTickerId()))) {
            data.lmtPrice = price;
        } else {
            data.lmtPrice = first.placeOrder.marketPrice;
        }

        data.timeInForce = first.placeOrder.timeInForce;
        data.outsideRegularTradingHour = first.placeOrder.outsideRegularTradingHour;
        item.placeOrder = data;
        // The position is stored as given, not plus one as in the OCO layout.
        item.setPosition(position);
        TradeEventTracker.log(this, EventType.Event, "onAddClick, data is:" + JSON.toJSONString(item));
        return item;
    }

    @Override
    public String getCombinationType() {
        return "OTO";
    }
}
