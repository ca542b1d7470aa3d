/*
 * Cancels an IPO order through the WbHkTradeApiInterface service held by the base class, posting
 * the request body for the given securities account, and reports the subscription window as never
 * expired.
 */
package com.talvidor.library.broker.wbhk.ipo.order.details;

import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderCancelModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class HKIPOOrderCancelModel extends BaseIPOOrderCancelModel<WbHkTradeApiInterface, Void> {
    public HKIPOOrderCancelModel(long secAccountId, String orderId) {
        super(secAccountId, orderId);
    }

    @Override
    protected void requestCancel(long secAccountId, RequestBody requestBody) {
        apiService.cancelIPOOrder(secAccountId, requestBody);
    }

    @Override
    public boolean isIpoWindowExpired() {
        return false;
    }
}
