package com.talvidor.core.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The best bid and offer of a ticker with its last sale: price, volume and exchange.
 */
public class QuoteSnapshot implements Serializable {
    public String close;
    public String tradeVol;
    public String trdEx;
    public List<TickerQuote.DepthLevel> askList;
    public List<TickerQuote.DepthLevel> bidList;
}
