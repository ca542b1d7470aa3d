/*
 * Fetches SG option order details: requestOptionDetails runs the base step first, then asks
 * apiService for the option order by account id and client order id; the combo-order callback has
 * an empty body.
 */
package com.talvidor.library.trade.entrust.model;

import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

public class WBSGOptionOrderDetailsModel extends BaseOptionOrderDetailsModel<SGTradeApiInterface> {
    public WBSGOptionOrderDetailsModel(AccountInfo detailsAccount, String ordersId) {
        super(detailsAccount, ordersId);
    }

    @Override
    protected void onDetailsLoaded(ComboOrder comboOrder) {

    }

    @Override
    protected void requestOptionDetails(long account_id, String clientOrderId) {
        super.requestOptionDetails(account_id, clientOrderId);
        apiService.getOptionOrderDetails(account_id, clientOrderId);
    }
}
