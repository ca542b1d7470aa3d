/*
 * Currency exchange model for the SG trade API. It hands the exchange parameters to the shared
 * CurrencyExchangeModel base with an empty string as the last argument, and sends the body the
 * base builds through callCurrencyExchange.
 */
package com.talvidor.library.broker.wbsg.exchange;

import com.talvidor.library.broker.wbhk.model.CurrencyExchangeModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

/**
 * 功能描述: 币种兑换
 */
public class WBSGCurrencyExchangeModel extends CurrencyExchangeModel<SGTradeApiInterface> {
    public WBSGCurrencyExchangeModel(long accountId , String fromCcy, String toCcy, int ccyPair, int direction, String amount) {
        super(accountId,fromCcy,toCcy,ccyPair,direction,amount,"");
    }

    @Override
    protected void submit(long accountId, RequestBody body) {
        apiService.callCurrencyExchange(accountId,body);
    }
}
