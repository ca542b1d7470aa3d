/*
 * Fetches exchange rates for one account from the JP trade API. It also supplies the currency
 * codes the base rate model treats as supported.
 */
package com.talvidor.library.broker.wbjp.exchange;

import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbhk.model.ExchangeRateModel;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.ArrayList;
import java.util.List;

public class WBJPExchangeRateModel extends ExchangeRateModel<JPTradeApiInterface> {

    public WBJPExchangeRateModel(long secAccountId) {
        super(secAccountId);
    }

    @Override
    protected void requestRates(long secAccountId) {
        apiService.getExchangeRateHome(secAccountId);
    }

    @Override
    protected List<String> getSupportedCurrencies() {
        // Two codes in fixed order: the code for currency id 214, then the code for the default
        // currency id.
        List<String> currencyCodes = new ArrayList<>();
        currencyCodes.add(CurrencyUtils.getCurrencyCode(214));
        currencyCodes.add(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID));
        return currencyCodes;
    }
}
