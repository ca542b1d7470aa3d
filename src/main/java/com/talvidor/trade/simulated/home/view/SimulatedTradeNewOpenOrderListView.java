/*
 * Sends a tap on an unfinished order row to a details screen. Orders whose combo ticker type is
 * "OPTION" or that are option-strategy orders open the simulated option order details activity.
 * Every other order goes through the router with an order-details action.
 */
package com.talvidor.trade.simulated.home.view;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trade.simulated.home.view.base.SimulatedTradeOrderBaseListView;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsActivity;

/**
 * 未完成挂单列表
 */
public class SimulatedTradeNewOpenOrderListView extends SimulatedTradeOrderBaseListView {
    private final Context context;

    public SimulatedTradeNewOpenOrderListView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onOrderClickWithAccount(View view, OrderItemModel item, int position, AccountInfo brokerInfo) {
        // When an option order has no originOrderData, the tap does nothing. The order id for this
        // branch comes from originOrderData, while the other branch reads it from item.order.
        if ("OPTION".equals(item.comboTickerType) || item.isOptionStrategyOrder) {
            if (item.originOrderData != null) {
                SimulatedOptionOrderDetailsActivity.launch(context, brokerInfo, item.originOrderData.orderId);
            }
        } else {
            // paperId and secAccountId are joined with "" to turn them into strings for the
            // action.
            JumpRouter.jump(context, ActionCollection.buildOrderDetailsAction(brokerInfo.paperId + "", brokerInfo.secAccountId + "", item.order.orderId));
        }
    }
}
