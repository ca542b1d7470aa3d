/*
 * Sends the params handed to requestTickerProfitList to getTickerTradeProfitlosList of
 * USTradeApiInterface, together with the account id given at construction.
 */
package com.talvidor.library.broker.talvidor.profit.model;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeProfitModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

/**
 * Realized profit and loss per ticker of one brokerage account.
 */
public class TickerTradeProfitModel extends BaseTickerTradeProfitModel<USTradeApiInterface> {

    private long secAccountId;

    public TickerTradeProfitModel(long secAccountId) {
        this.secAccountId = secAccountId;
    }

    @Override
    public void requestTickerProfitList(HashMap<String, String> params) {
        // The params are passed on as received; this class adds nothing to them.
        apiService.getTickerTradeProfitlosList(secAccountId, params);
    }
}
