/*
 * Contract for a view that takes a ticker quote to display or clears its price.
 */
package com.talvidor.accountmodule.alert.ui;

import com.talvidor.core.framework.bean.TickerQuote;

public interface PriceListener {
    void updatePrice(TickerQuote tickerQuote, boolean isCallBackRefresh);
    void resetPrice();
}
