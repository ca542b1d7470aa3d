/*
 * Keeps one holder, built eagerly, whose quote gateway interface is created by ApiServiceFactory
 * on the first getApi call and then reused.
 */
package org.quadarix.stocks.splash.api;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.networkapi.http.ApiServiceFactory;

/**
 * The quote API the splash screens share, created on first use.
 */
public class ApiHolder {

    private static final ApiHolder instance = new ApiHolder();

    private FastjsonQuoteGwInterface api;

    public static ApiHolder getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two concurrent first calls build only one interface.
     */
    public synchronized FastjsonQuoteGwInterface getApi() {
        if (api == null) {
            api = ApiServiceFactory.getInstance().create(FastjsonQuoteGwInterface.class);
        }
        return api;
    }
}
