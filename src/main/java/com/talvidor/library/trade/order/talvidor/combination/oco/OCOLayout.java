/*
 * Supplies the OCO combination page with its adapter, its first item and each item added after it,
 * and names the combination type. createNewOrder seeds a one-share BUY limit DAY order on the
 * layout's current ticker and price. createOrderAt copies ticker, side, quantity, time in force
 * and the extended-hours flag from the adapter's first item, so that item must already exist.
 * Every created item is logged as JSON through TradeEventTracker.
 */
package com.talvidor.library.trade.order.talvidor.combination.oco;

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
 * OCO预埋单
 */
@ScopedTypeAnnotation(value = TradePage.Combination_OCO)
public class OCOLayout extends BaseCombinationOrderLayout {

    public OCOLayout(Context context) {
        super(context);
    }

    public OCOLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OCOLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public OrderItemAdapter getAdapter() {
        // Returns a new OCOAdapter built on the inherited context each time it is called.
        return new OCOAdapter(context);
    }

    @Override
    public OrderItem createNewOrder() {
        OrderItem item = new OrderItem(4);
        // The first item takes position 1, and items added later are numbered from the argument
        // plus one.
        item.setPosition(1);
        TradeOrder data = new TradeOrder();
        data.comboType = "OCO";
        data.assetType = "stock";
        // tickerInfo and price are inherited layout state, so the first leg takes whatever ticker
        // and price the layout holds at this moment.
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
        // Precondition: the adapter already holds a first item with a placeOrder, since its fields
        // are read with no null check.
        OrderItem first = adapter.getFirstItem();
        OrderItem item = new OrderItem(4);
        TradeOrder data = new TradeOrder();
        data.comboType = "OCO";
        data.assetType = "stock";
        data.ticker = first.placeOrder.ticker;
        // Every added leg takes the same side as the first one, so all OCO legs share one action.
        data.action = first.placeOrder.action;
        data.quantity = first.placeOrder.quantity;
        data.orderType = "LMT";
        // Example: if the first leg is on the layout's own ticker, the new leg uses the layout
        // price; if it is on another ticker, it uses the first leg's marketPrice.
        if (TextUtils.equals(data.ticker.getTickerId(), tickerInfo.getTickerId())) {
            data.lmtPrice = price;
        } else {
            data.lmtPrice = first.placeOrder.marketPrice;
        }
        data.timeInForce = first.placeOrder.timeInForce;
        data.outsideRegularTradingHour = first.placeOrder.outsideRegularTradingHour;
        item.placeOrder = data;
        // The stored position is one more than the argument, so createOrderAt(1) yields an item
        // numbered 2.
        item.setPosition(position + 1);

        TradeEventTracker.log(this, EventType.Event, "onAddClick, data is:" + JSON.toJSONString(item));
        return item;
    }

    @Override
    public String getCombinationType() {
        // This is the same string each leg carries in comboType.
        return "OCO";
    }
}
