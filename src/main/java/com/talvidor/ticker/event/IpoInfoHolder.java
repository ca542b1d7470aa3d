/*
 * Pairs a ticker ID with its IPO info object. Both fields are public and mutable and are set by
 * the constructor.
 */
package com.talvidor.ticker.event;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;

public class IpoInfoHolder {
    public TickerIpoInfo ipoInfo;
    public String tickerId;

    public IpoInfoHolder(TickerIpoInfo tickerIpoInfo, String str) {
        this.ipoInfo = tickerIpoInfo;
        this.tickerId = str;
    }
}
