package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the checked card index may be shown, and the user's index card list: its version and,
 * when it changed since the version sent, its tickers.
 */
public class CardIndexCheckResponse implements Serializable {
    public boolean result;
    public int version;
    public List<TickerQuote> tickerList;
}
