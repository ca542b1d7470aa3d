package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ticker's order list; maxTransactTime is where the next page starts, empty on the
 * last page.
 */
public class TickerPLSummayTradeInfo implements Serializable {
    public List<TickerPLSummayTradeItem> orderList;
    public String maxTransactTime;
}
