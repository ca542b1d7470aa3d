/*
 * Keeps a ticker's order book as four independent BboLevel lists behind plain accessors. Each
 * setter stores the list it is given and each getter returns that same list, so changing a
 * returned list changes this quote.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import com.talvidor.core.framework.bean.BboLevel;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's order book: bid and ask levels, and the best bid and offer (BBO) levels.
 */
public class InsideQuote implements Serializable {
    /**
     * Each list stays null until its setter runs.
     */
    private List<BboLevel> bids;
    private List<BboLevel> asks;
    /**
     * The BBO lists are set apart from bids and asks, so setting one pair leaves the other
     * unchanged.
     */
    private List<BboLevel> bboBidList;
    private List<BboLevel> bboAskList;

    public List<BboLevel> getBids() {
        return bids;
    }

    public void setBids(List<BboLevel> bids) {
        this.bids = bids;
    }

    public List<BboLevel> getAsks() {
        return asks;
    }

    public void setAsks(List<BboLevel> asks) {
        this.asks = asks;
    }

    public List<BboLevel> getBboBidList() {
        return bboBidList;
    }

    public void setBboBidList(List<BboLevel> bboBidList) {
        this.bboBidList = bboBidList;
    }

    public List<BboLevel> getBboAskList() {
        return bboAskList;
    }

    public void setBboAskList(List<BboLevel> bboAskList) {
        this.bboAskList = bboAskList;
    }
}
