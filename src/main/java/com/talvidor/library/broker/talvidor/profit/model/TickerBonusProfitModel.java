/*
 * Sends the date params built by BaseTickerBonusProfitModel to the account dividend endpoint of
 * USTradeApiInterface, for the account given at construction.
 */
package com.talvidor.library.broker.talvidor.profit.model;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusProfitModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

/**
 * Dividend list of one brokerage account.
 */
public class TickerBonusProfitModel extends BaseTickerBonusProfitModel<USTradeApiInterface> {

    private long secAccountId;

    public TickerBonusProfitModel(long secAccountId) {
        this.secAccountId = secAccountId;
    }

    @Override
    public void requestTickerBonusList(HashMap<String, String> params) {
        // The params are passed on unchanged, with the account id beside them.
        apiService.getAccountBunusList(secAccountId, params);
    }
}
