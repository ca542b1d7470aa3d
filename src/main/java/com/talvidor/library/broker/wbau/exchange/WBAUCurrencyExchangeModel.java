/*
 * Submits a currency exchange through the AU trade API. The constructor passes every order value
 * to the shared base model. submit then forwards the token and the prepared request body to
 * callCurrencyExchange.
 */
package com.talvidor.library.broker.wbau.exchange;

import com.talvidor.library.broker.wbhk.model.CurrencyExchangeModel;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAUCurrencyExchangeModel extends CurrencyExchangeModel<AuTradeApiInterface> {

    public WBAUCurrencyExchangeModel(long brokerAccountId, String fromCcyCode, String toCcyCode, int fromAmount, int exchangeRateValue, String amount, String accountId) {
        super(brokerAccountId, fromCcyCode, toCcyCode, fromAmount, exchangeRateValue, amount, accountId);
    }

    @Override
    protected void submit(long tradeToken, RequestBody rb) {
        apiService.callCurrencyExchange(tradeToken, rb);
    }
}
