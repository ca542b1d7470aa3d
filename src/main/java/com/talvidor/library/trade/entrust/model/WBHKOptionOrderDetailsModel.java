/*
 * Option order details for the HK trade API: it keeps the base reporter start, then asks the HK
 * service for the option order, and adds no post-load work.
 */
package com.talvidor.library.trade.entrust.model;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

public class WBHKOptionOrderDetailsModel extends BaseOptionOrderDetailsModel<WbHkTradeApiInterface> {
    public WBHKOptionOrderDetailsModel(AccountInfo account, String orderId) {
        super(account, orderId);
    }

    @Override
    protected void requestOptionDetails(long secAccountId, String orderId) {
        // Calling super first records the start that onDataLoaded later pairs with the reply.
        super.requestOptionDetails(secAccountId, orderId);
        apiService.getOptionOrderDetails(secAccountId, orderId);
    }

    @Override
    protected void onDetailsLoaded(ComboOrder order) {
    }
}
