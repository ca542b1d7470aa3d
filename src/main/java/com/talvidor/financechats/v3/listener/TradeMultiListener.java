package com.talvidor.financechats.v3.listener;

import android.content.Context;

import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.chart2.OrderItem;

import java.util.List;

/**
 * What the chart's cross view and order marks ask the trading side for: buy or sell at a price,
 * a range the user picked, a tapped position, and the click, cancel and modify of one order or of
 * a group of orders.
 */
public interface TradeMultiListener {
    void onBuyClick(String value, Context context);

    void onSellClick(String value, Context context);

    void onDesignatedRangeClick(long start, long end, String[] labels, Context context);

    void onPositionClick(ChartTouchEvent event, Context context);

    void onOrderClick(OrderItem order, Context context);

    void onOrderCancel(OrderItem order, Context context);

    void onOrderModify(Context context, OrderItem order, String price, OrderActionListener listener);

    void onOrdersCancel(Context context, List<OrderItem> orders);

    void onOrdersModify(Context context, List<OrderItem> orders, OrderItem order, String price, OrderActionListener listener);
}
