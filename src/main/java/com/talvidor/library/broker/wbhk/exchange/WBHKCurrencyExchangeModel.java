/*
 * Connects the shared currency-exchange model to the WbHkTradeApiInterface service. The
 * constructor passes its arguments up with an empty string as the last argument, and submit sends
 * the prepared request body for the account to callCurrencyExchange.
 */
package com.talvidor.library.broker.wbhk.exchange;

import com.talvidor.library.broker.wbhk.model.CurrencyExchangeModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import okhttp3.RequestBody;

public class WBHKCurrencyExchangeModel extends CurrencyExchangeModel<WbHkTradeApiInterface> {
    public WBHKCurrencyExchangeModel(long secAccountId, String transactionsCode, String toCurrencyCode, int direction,
                                     int type, String actualExchangeRate) {
        // The last super argument is always the empty string for this model.
        super(secAccountId, transactionsCode, toCurrencyCode, direction, type, actualExchangeRate, "");
    }

    @Override
    protected void submit(long secAccountId, RequestBody post) {
        // The base class builds the request body and then calls this method with it.
        apiService.callCurrencyExchange(secAccountId, post);
    }
}
