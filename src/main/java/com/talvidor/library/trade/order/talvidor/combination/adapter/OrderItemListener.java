package com.talvidor.library.trade.order.talvidor.combination.adapter;

import com.talvidor.library.tradenetwork.bean.TradeOrder;

/**
 * Row actions of the combination order list.
 */
public interface OrderItemListener {

    void onAddClick();

    void onItemEdit(int position, TradeOrder order);

    void onItemDelete(int position, TradeOrder order);

    void onItemLongClick();
}
