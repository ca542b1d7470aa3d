/*
 * Receives what BaseOrderBuilder.execute produces: a reply for a placed order, a request to
 * confirm a checked order, or an error.
 */
package com.talvidor.library.broker.common.order.normal.builder;

import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

public interface OrderResultListener {

    void onOrderResult(TradeOrder tradeOrder, OrderResult result);

    void onConfirmRequired(TradeOrder orderRequest, boolean fullPosition);

    void onError(String msg);

}
