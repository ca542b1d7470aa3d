package com.talvidor.core.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's order book: its ask and bid levels.
 */
public class OrderBookItem implements Serializable {
    public String tickerId;
    public List<TickerQuote.DepthLevel> askList;
    public List<TickerQuote.DepthLevel> bidList;
}
