/*
 * Holds a ticker's realized profit or loss; each field is public and also has a getter, so it can
 * be read either way.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

/**
 * Realized profit and loss of one ticker.
 */
public class TickerRealizedItem implements Serializable {
    public TickerBase ticker;
    /**
     * This is a number string with no parsing, and currency is kept beside it.
     */
    public String realizedProfitLoss;
    public String currency;

    public TickerBase getTicker() {
        return ticker;
    }

    public String getRealizedProfitLoss() {
        return realizedProfitLoss;
    }

    public String getCurrency() {
        return currency;
    }
}
