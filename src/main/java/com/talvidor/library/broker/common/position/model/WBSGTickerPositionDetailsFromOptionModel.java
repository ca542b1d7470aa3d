/*
 * Requests stock position details for one leg of an SG account through getStockLegPositionDetail,
 * passing the account, the ticker and legId. Unlike the HK counterpart, it builds no extra order
 * list; the loaded details are left entirely to the base class.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

public class WBSGTickerPositionDetailsFromOptionModel extends BaseTickerPositionDetailsModel<SGTradeApiInterface> {
    private long accountId;
    private String queryId;
    private String legId;

    public WBSGTickerPositionDetailsFromOptionModel(long accountId, String queryId, String tickerId, String legId) {
        super(tickerId);
        this.accountId = accountId;
        this.queryId = queryId;
        this.legId = legId;
    }

    @Override
    protected void requestData() {
        apiService.getStockLegPositionDetail(accountId, tickerId, legId);
    }
}
