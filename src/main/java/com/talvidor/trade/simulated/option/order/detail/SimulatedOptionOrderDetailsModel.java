/*
 * Option order details model for an account's paperId: it supplies the base model's detail
 * request, sending the paperId as text along with the secAccountId and order id it is given.
 */
package com.talvidor.trade.simulated.option.order.detail;

import com.talvidor.library.trade.entrust.model.BaseOptionOrderDetailsModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedOptionOrderDetailsModel extends BaseOptionOrderDetailsModel<FastJsonActApiInterface> {
    private final String paperIdText;

    public SimulatedOptionOrderDetailsModel(AccountInfo accountInfo, String orderId) {
        super(accountInfo, orderId);
        // Converted to a string once here, at construction, instead of on each request.
        paperIdText = accountInfo.paperId + "";
    }


    @Override
    protected void requestOptionDetails(long secAccountId, String orderId) {
        apiService.getSimulatedOptionOrderDetails(paperIdText, secAccountId, orderId);
    }
}
