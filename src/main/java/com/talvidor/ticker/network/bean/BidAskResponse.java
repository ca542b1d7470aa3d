package com.talvidor.ticker.network.bean;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;
import java.util.List;

/**
 * The bid and ask levels of a quote's order book, as the bid/ask request answers them.
 */
public class BidAskResponse implements Serializable {
    public List<TickerQuote.DepthLevel> askList;
    public List<TickerQuote.DepthLevel> bidList;
}
