/*
 * Loads exchange rates for one account through a request the subclass supplies. Before notifying
 * listeners, it prunes the rates to the currencies the subclass supports, and getRates returns the
 * pruned list.
 */
package com.talvidor.library.broker.wbhk.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExchangeRateModel<S> extends TradeSinglePageModel<S, List<ExchangeRate2>> {
    private long accountId;
    private List<ExchangeRate2> rates;
    private final List<String> supportedCurrencies = new ArrayList<>();

    public ExchangeRateModel(long accountId) {
        this.accountId = accountId;
        // The supported currencies are copied once, here. getSupportedCurrencies runs before any
        // subclass field initializer, so its result can rely only on what exists at that point.
        supportedCurrencies.addAll(getSupportedCurrencies());
    }

    protected abstract List<String> getSupportedCurrencies();

    @Override
    protected void onDataLoaded(int statusCode, String msg, List<ExchangeRate2> data) {
        if (statusCode == 1) {
            if (!CollectionUtils.isEmpty(data)) {
                Iterator<ExchangeRate2> it = data.iterator();
                while (it.hasNext()) {
                    ExchangeRate2 rate = it.next();
                    // A source entry is removed when it is null, has no pairs or is an unsupported
                    // currency.
                    if (rate != null && !CollectionUtils.isEmpty(rate.ratePairs) &&
                            supportedCurrencies.contains(rate.source)) {
                        Iterator<ExchangeRate2.RatePair> pairIter = rate.ratePairs.iterator();
                        while (pairIter.hasNext()) {
                            ExchangeRate2.RatePair pair = pairIter.next();
                            // With HKD and USD supported, an HKD source with pairs USD, HKD and
                            // CNY keeps only USD. HKD is dropped because it equals the source, and
                            // CNY because it is unsupported; an unparsable rate also drops a pair.
                            if (pair == null ||
                                    !supportedCurrencies.contains(pair.target) ||
                                    !NumberUtils.isValidNumber(pair.rate) ||
                                    TextUtils.equals(rate.source, pair.target)) {
                                pairIter.remove();
                            }
                        }
                        // A source left with no pairs is dropped as well.
                        if (CollectionUtils.isEmpty(rate.ratePairs)) {
                            it.remove();
                        }
                    } else {
                        it.remove();
                    }
                }
            }

            // The received list is filtered in place, so this is the same list with entries
            // removed.
            this.rates = data;
            if (CollectionUtils.isEmpty(data)) {
                // An empty result, whether received empty or pruned to nothing, is reported as
                // status 0 even though the request succeeded.
                statusCode = 0; // no rate
            }
        }
        sendMessage(statusCode, msg, false);
    }

    @Override
    protected void requestData() {
        requestRates(accountId);
    }

    public List<ExchangeRate2> getRates() {
        return rates;
    }

    protected abstract void requestRates(long accountId);
}
