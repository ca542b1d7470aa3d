/*
 * Contract through which order-list logic drives its screen: a loading indicator, an empty state,
 * replacing or appending order rows, messages, dialogs, errors and per-order state updates. Only
 * showExchangeType has a default body, which does nothing.
 */
package com.talvidor.library.broker.common.order.list;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;

import java.util.ArrayList;

public interface OrderListView extends ActivityCallbacks {
    void showOrderLoading();

    void hideOrderLoading();

    void showEmpty();

    void setOrders(ArrayList<OrderItemModel> newOrders);

    void showMessage(String message);

    void showOrderDialog(String title, String message);

    void updateOrderState(String s, boolean isCanceled);

    void appendOrders(ArrayList<OrderItemModel> orders);

    void showError(String msg);

    /**
     * Shows the chosen market filter; screens without a market filter have nothing to show.
     */
    default void showExchangeType(String exchangeType) {
    }
}
