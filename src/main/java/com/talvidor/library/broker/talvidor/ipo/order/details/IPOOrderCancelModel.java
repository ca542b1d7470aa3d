/*
 * Cancels an IPO order through the US trade API, posting the order-id body for the given account
 * to cancelIPOBuyingOrder. The data type is Void because the model does not use the response
 * payload.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import okhttp3.RequestBody;

public class IPOOrderCancelModel extends BaseIPOOrderCancelModel<USTradeApiInterface, Void> {
    public IPOOrderCancelModel(long secAccountId, String orderId) {
        super(secAccountId, orderId);
    }

    @Override
    protected void requestCancel(long secAccountId, RequestBody requestBody) {
        apiService.cancelIPOBuyingOrder(secAccountId, requestBody);
    }

}
