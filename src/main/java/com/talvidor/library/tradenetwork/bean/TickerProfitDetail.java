/*
 * Holds a ticker's period totals as strings plus an int currency id, with plain getters and
 * setters that neither validate nor convert anything.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * Totals of one ticker's profit and loss over a period: trading, dividends and hard-to-borrow
 * interest.
 */
public class TickerProfitDetail implements Serializable {
    /**
     * The three totals are number strings; a caller must parse them before adding them or
     * comparing their signs.
     */
    private String totalProfitLoss;
    private String totalDividend;
    private String totalHtbInterest;
    /**
     * currencyId is an int id, not a currency code, and Java leaves it at 0 when it is never set.
     */
    private int currencyId;

    public String getTotalProfitLoss() {
        return totalProfitLoss;
    }

    public void setTotalProfitLoss(String totalProfitLoss) {
        this.totalProfitLoss = totalProfitLoss;
    }

    public String getTotalDividend() {
        return totalDividend;
    }

    public void setTotalDividend(String totalDividend) {
        this.totalDividend = totalDividend;
    }

    public String getTotalHtbInterest() {
        return totalHtbInterest;
    }

    public void setTotalHtbInterest(String totalHtbInterest) {
        this.totalHtbInterest = totalHtbInterest;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }
}
