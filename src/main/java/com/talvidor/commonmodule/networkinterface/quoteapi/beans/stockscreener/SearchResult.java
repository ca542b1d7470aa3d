package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import java.io.Serializable;

/**
 * The answer to a stock screener search: how many tickers match.
 */
public class SearchResult implements Serializable {
    public long total;
}
