package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

/**
 * Profit and loss of one ticker in an account's period summary; optionProfitLoss is the part from
 * its options. isExpand is the row's open state in the list.
 */
public class TickerProfitItem implements Serializable {
    public TickerBase ticker;
    public String tickerId;
    public String symbol;
    public String profitLoss;
    public String optionProfitLoss;
    public int currencyId;
    public boolean isExpand;

    public String getTickerId() {
        return tickerId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getOptionProfitLoss() {
        return optionProfitLoss;
    }

    public int getCurrencyId() {
        return currencyId;
    }
}
