/*
 * Loads the stock position detail for one option leg through the AU trade API, sending the account
 * id, the tickerId handed to the base constructor and the leg id. The symbol argument is stored as
 * optionSymbol.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

public class WBAUTickerPositionDetailsFromOptionModel extends BaseTickerPositionDetailsModel<AuTradeApiInterface> {

    private long accountId;
    private String optionSymbol;
    private String legId;

    public WBAUTickerPositionDetailsFromOptionModel(long accountId, String symbol, String tickerId, String legId) {
        super(tickerId);
        this.accountId = accountId;
        this.optionSymbol = symbol;
        this.legId = legId;
    }

    @Override
    protected void requestData() {
        apiService.getStockLegPositionDetail(accountId, tickerId, legId);
    }
}
