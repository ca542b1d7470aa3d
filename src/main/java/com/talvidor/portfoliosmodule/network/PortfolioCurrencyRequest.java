/*
 * Sends the chosen currency id to the quote gateway's updatePortfolioCurrency call; the call runs
 * asynchronously and its result or failure goes only to the given callback.
 */
package com.talvidor.portfoliosmodule.network;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;

/**
 * Saves the currency that the holdings overview is shown in.
 */
public class PortfolioCurrencyRequest {

    public static void saveCurrency(String currencyId, NetworkCallback<Void> callback) {
        // A gateway is created on each save; nothing is cached here.
        FastjsonQuoteGwInterface quoteGateway = ApiServiceFactory.getInstance().createApi(FastjsonQuoteGwInterface.class);
        quoteGateway.updatePortfolioCurrency(currencyId).enqueue(callback);
    }
}
