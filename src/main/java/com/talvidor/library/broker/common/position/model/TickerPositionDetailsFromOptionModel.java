/*
 * Loads ticker position details for one option leg through the US trade API. requestData sends the
 * account id, the tickerId handed to the base constructor and the leg id, with no paging
 * parameters.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

public class TickerPositionDetailsFromOptionModel extends BaseTickerPositionDetailsModel<USTradeApiInterface> {

    private long accountId;
    private String optionSymbol;
    private String legId;

    public TickerPositionDetailsFromOptionModel(long accountId, String symbol, String tickerId, String legId) {
        super(tickerId);
        this.accountId = accountId;
        this.optionSymbol = symbol;
        this.legId = legId;
    }

    @Override
    protected void requestData() {
        apiService.getLegDetail(accountId, tickerId, legId);
    }
}
