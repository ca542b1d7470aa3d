/*
 * Option order details for the AU trade API: the base reporter start runs first, then the option
 * order is requested by account and id, and the post-load hook does nothing.
 */
package com.talvidor.library.trade.entrust.model;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

public class WBAuOptionOrderDetailsModel extends BaseOptionOrderDetailsModel<AuTradeApiInterface> {
    public WBAuOptionOrderDetailsModel(AccountInfo account, String orderId) {
        super(account, orderId);
    }

    @Override
    protected void requestOptionDetails(long secAccountId, String orderId) {
        // Super must run first so that the reporter start precedes the request.
        super.requestOptionDetails(secAccountId, orderId);
        apiService.getOptionOrderDetails(secAccountId, orderId);
    }

    @Override
    protected void onDetailsLoaded(ComboOrder order) {
    }
}
