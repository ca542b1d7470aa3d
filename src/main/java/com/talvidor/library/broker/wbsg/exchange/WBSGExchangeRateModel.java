/*
 * Exchange-rate model bound to the SG trade API. The base ExchangeRateModel drives loading, while
 * this subclass supplies the request through getExchangeRateHome and the list of currency codes on
 * offer.
 */
package com.talvidor.library.broker.wbsg.exchange;

import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbhk.model.ExchangeRateModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.ArrayList;
import java.util.List;

public class WBSGExchangeRateModel extends ExchangeRateModel<SGTradeApiInterface> {

    public WBSGExchangeRateModel(long accountId) {
        super(accountId);
    }

    @Override
    protected void requestRates(long accountId) {
        // The account id from the base is passed unchanged, and no request body is built for the
        // rate request.
        apiService.getExchangeRateHome(accountId);
    }

    /**
     * Builds a new list on every call with four names in fixed order. The third name is that of
     * CurrencyUtils.DEFAULT_CURRENCY_ID.
     */
    @Override
    protected List<String> getSupportedCurrencies() {
        // Each code comes from a CurrencyUtils lookup by numeric id, and the order of the adds is
        // the order of the returned list.
        List<String> supportedCurrencies= new ArrayList<>();
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(228));
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(213));
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID.intValue()));
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(144));
        return supportedCurrencies;
    }
}
