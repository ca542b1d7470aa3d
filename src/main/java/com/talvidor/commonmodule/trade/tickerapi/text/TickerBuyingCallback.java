package com.talvidor.commonmodule.trade.tickerapi.text;

/**
 * Tells a ticker page whether the buying (IPO subscription) panel of a trade tab can be shown.
 */
public interface TickerBuyingCallback {

    /**
     * The buying state is known; hidden is true when there is nothing to buy and the panel stays
     * hidden.
     */
    void onBuyingStateChanged(boolean hidden);

    /**
     * The buying state could not be loaded: the panel goes away.
     */
    void onBuyingUnavailable();
}
