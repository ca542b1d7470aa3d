package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

/**
 * One point of a ticker's profit-and-loss trend.
 */
public class TickerPLSummayTrendItem implements Serializable {
    public String profitLoss;
    public String currency;
    /**
     * The day of the point, "yyyy-MM-dd".
     */
    public String date;
}
