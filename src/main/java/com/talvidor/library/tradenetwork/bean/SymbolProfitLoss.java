/*
 * Profit or loss for one symbol, keyed by ticker id, with its currency.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class SymbolProfitLoss implements Serializable {

    public String tickerId;
    public String profitLoss;

    public String symbol;
    public String subSymbol;

    public String currency;
    public int currencyId;
}
