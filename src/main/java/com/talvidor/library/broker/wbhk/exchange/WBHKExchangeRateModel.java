/*
 * Fills in the two hooks of the generic exchange-rate model for one account: rates are requested
 * through the inherited trade API service, and three currency codes are offered.
 */
package com.talvidor.library.broker.wbhk.exchange;

import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbhk.model.ExchangeRateModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.ArrayList;
import java.util.List;

public class WBHKExchangeRateModel extends ExchangeRateModel<WbHkTradeApiInterface> {
    public WBHKExchangeRateModel(long account) {
        super(account);
    }

    @Override
    protected void requestRates(long account) {
        apiService.getExchangeRateHome(account);
    }

    @Override
    protected List<String> getSupportedCurrencies() {
        List<String> supportedCurrencies = new ArrayList<>();
        // The list is rebuilt on each call in fixed order: the codes for ids 228 and 143, then the
        // default currency's code.
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(228));
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(143));
        supportedCurrencies.add(CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID));
        return supportedCurrencies;
    }
}
