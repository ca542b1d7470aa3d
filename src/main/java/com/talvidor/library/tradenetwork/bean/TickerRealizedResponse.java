package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Realized profit and loss of an account per ticker, with the total.
 */
public class TickerRealizedResponse implements Serializable {
    public String totalRealizedProfitLoss;
    public List<TickerRealizedItem> items;
}
