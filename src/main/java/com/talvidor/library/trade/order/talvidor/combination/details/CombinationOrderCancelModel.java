/*
 * Cancels a combination order. requestData sends orderId with only the first id passed to
 * cancelOrders; the base load has already returned early when that array is empty.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class CombinationOrderCancelModel extends BaseCombinationOrderCancelModel<USTradeApiInterface> {

    public CombinationOrderCancelModel(long orderId) {
        super(orderId);
    }

    @Override
    protected void requestData() {
        String orderCancelId = cancelOrderIds[0];
        apiService.cancelCombinationOrder(orderId, orderCancelId);
    }
}
