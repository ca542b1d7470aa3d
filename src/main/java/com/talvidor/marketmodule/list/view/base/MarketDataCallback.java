/*
 * Callback that receives a TickerQuote once market data has loaded.
 */
package com.talvidor.marketmodule.list.view.base;

import com.talvidor.core.framework.bean.TickerQuote;

public interface MarketDataCallback {

    void onDataLoaded(TickerQuote quote);
}
