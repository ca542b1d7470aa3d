package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * A price-movement snapshot shared in a post: the ticker, the title of the move, the price, change
 * ratio and direction ("up" or "down") at the time it was taken (ms), and the kind of move
 * (messageType).
 */
public class StockPriceMovementSnapshotData implements Serializable {
    private String tickerId;
    private String symbol;
    private LinkTickerBean ticker;
    private String title;
    private String price;
    private String changeRatio;
    private String quoteChange;
    private int messageType;
    private long timestamp;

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

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public String getQuoteChange() {
        return quoteChange;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
