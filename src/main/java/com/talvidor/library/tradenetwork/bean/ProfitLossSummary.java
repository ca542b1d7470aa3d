package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Profit and loss of an account over a period: per ticker, and split by asset class.
 */
public class ProfitLossSummary implements Serializable {
    public List<TickerProfitItem> items;
    public String equityProfitLoss;
    public String optionProfitLoss;
    public String cryptoProfitLoss;
    public String otherDerivativeProfitLoss;
    public int currencyId;
}
