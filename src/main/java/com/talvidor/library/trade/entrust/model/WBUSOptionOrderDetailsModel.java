/*
 * Fetches US option order details by running the base requestOptionDetails step and then asking
 * apiService for the option order with the given account id and client order id.
 */
package com.talvidor.library.trade.entrust.model;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class WBUSOptionOrderDetailsModel extends BaseOptionOrderDetailsModel<USTradeApiInterface> {
    public WBUSOptionOrderDetailsModel(AccountInfo detailsAccount, String ordersId) {
        super(detailsAccount, ordersId);
    }

    @Override
    protected void requestOptionDetails(long account_id, String clientOrderId) {
        super.requestOptionDetails(account_id, clientOrderId);
        apiService.getOptionOrderDetails(account_id, clientOrderId);
    }
}
