package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Profit and loss of one ticker over a period: the total, its stock and option parts, and the
 * dividends paid.
 */
public class TickerProfitLossSummaryResponse implements Serializable {
    public String totalProfitLoss;
    public String totalEquityProfitLoss;
    public String totalOptionProfitLoss;
    public String currency;
    public List<TickerPLSummayDividendItem> dividendItems;

    public String getTotalProfitLoss() {
        return totalProfitLoss;
    }

    public String getTotalEquityProfitLoss() {
        return totalEquityProfitLoss;
    }

    public String getTotalOptionProfitLoss() {
        return totalOptionProfitLoss;
    }

    public String getCurrency() {
        return currency;
    }
}
