/*
 * List item of type VIEW_TYPE_WARRANT_ITEM that carries one TickerQuote, which an adapter reads
 * through its getter.
 */
package com.talvidor.ticker.detailsub.viewtype;

import com.talvidor.core.framework.bean.TickerQuote;

public class WarrantItem extends TickerViewTypes{

    /**
     * Set once in the constructor and never reassigned.
     */
    private TickerQuote tickerWarrantRealTime;

    public WarrantItem(TickerQuote tickerWarrantRealTime) {
        viewType =VIEW_TYPE_WARRANT_ITEM;
        this.tickerWarrantRealTime = tickerWarrantRealTime;
    }

    public TickerQuote getTickerWarrantRealTime() {
        return tickerWarrantRealTime;
    }
}
