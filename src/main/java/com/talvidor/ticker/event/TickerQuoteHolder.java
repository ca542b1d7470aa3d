/*
 * Wraps a single ticker key, which is stored in the public quote field.
 */
package com.talvidor.ticker.event;

import com.talvidor.commonmodule.config2.TickerKey;

public class TickerQuoteHolder {
    public TickerKey quote;

    public TickerQuoteHolder(TickerKey tickerKey) {
        this.quote = tickerKey;
    }
}
