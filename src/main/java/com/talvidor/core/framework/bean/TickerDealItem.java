/*
 * Plain serializable record of one trade: public fields, each with a getter and setter that only
 * read or write it, so direct field access and the accessors behave the same. Every field is text
 * except tradeStamp, a long; nothing is parsed, checked or converted, and TickerQuote holds these
 * as its deal list.
 */
package com.talvidor.core.framework.bean;

import java.io.Serializable;

/**
 * One trade of a ticker: when, at what price and size, and on which side (trdBs) and exchange.
 */
public class TickerDealItem implements Serializable {
    public String tickerId;
    /**
     * Reads 0 until set; it is kept apart from the text times tradeTime and time, and nothing here
     * keeps the three in step.
     */
    public long tradeStamp;
    public String tradeTime;
    public String time;
    public String price;
    public String volume;
    public String trdBs;
    public String direction;
    public String trdEx;

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public long getTradeStamp() {
        return tradeStamp;
    }

    public void setTradeStamp(long tradeStamp) {
        this.tradeStamp = tradeStamp;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTrdBs() {
        return trdBs;
    }

    public void setTrdBs(String trdBs) {
        this.trdBs = trdBs;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTrdEx() {
        return trdEx;
    }

    public void setTrdEx(String trdEx) {
        this.trdEx = trdEx;
    }

}
