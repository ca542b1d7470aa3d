/*
 * Binds the shared currency exchange model to the JP trade API. Every constructor argument passes
 * unchanged to the base class. The built request body goes to the JP currency exchange call.
 */
package com.talvidor.library.broker.wbjp.exchange;

import com.talvidor.library.broker.wbhk.model.CurrencyExchangeModel;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import okhttp3.RequestBody;

public class WBJPCurrencyExchangeModel extends CurrencyExchangeModel<JPTradeApiInterface> {

    public WBJPCurrencyExchangeModel(long secAccountId, String buyWithdrawalType, String sellStr, int currencyIdBuy, int currencyIdSell, String tradePinCode, String sellQty) {
        super(secAccountId, buyWithdrawalType, sellStr, currencyIdBuy, currencyIdSell, tradePinCode, sellQty);
    }


    /**
     * Sends the body as built by the base model, together with the account id.
     */
    @Override
    protected void submit(long secAccountId, RequestBody body) {
        apiService.callCurrencyExchange(secAccountId, body);
    }
}
