package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A technical-event snapshot shared in a post: the ticker, the price and time (in the ticker's
 * zone) it was taken at, and how many bullish and bearish signals it showed.
 */
public class TCEventSnapshotData implements Serializable {
    private String tickerId;
    private String symbol;
    private LinkTickerBean ticker;
    private String price;
    private long timestamp;
    private String timeZone;
    private int bullish;
    private int bearish;

    public String getTickerId() {
        return tickerId;
    }

    public String getSymbol() {
        return symbol;
    }

    public LinkTickerBean getTicker() {
        return ticker;
    }

    /** The post's link ticker for this snapshot's ticker id. */
    public void setTicker(LinkTickerBean ticker) {
        this.ticker = ticker;
    }

    public String getPrice() {
        return price;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getBullish() {
        return bullish;
    }

    public int getBearish() {
        return bearish;
    }
}
