/*
 * Supplies exchange rates for one broker account through the AU trade API. requestRates queries
 * the home exchange-rate endpoint, and getSupportedCurrencies lists the currency codes the base
 * model offers.
 */
package com.talvidor.library.broker.wbau.exchange;

import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbhk.model.ExchangeRateModel;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.ArrayList;
import java.util.List;

public class WBAUExchangeRateModel extends ExchangeRateModel<AuTradeApiInterface> {

    public WBAUExchangeRateModel(long brokerAccountId) {
        super(brokerAccountId);
    }

    @Override
    protected void requestRates(long tradeToken) {
        apiService.getExchangeRateHome(tradeToken);
    }

    @Override
    protected List<String> getSupportedCurrencies() {
        // A new list is built on each call, holding two fixed currency ids followed by the default
        // currency, each turned into a code by CurrencyUtils.
        List<String> list = new ArrayList<>();
        list.add(CurrencyUtils.getCurrencyCode(228));
        list.add(CurrencyUtils.getCurrencyCode(278));
        list.add(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
        return list;
    }

}
