package com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener;

import java.io.Serializable;

/**
 * The answer to a stock screener search.
 */
public class SearchResult implements Serializable {
}
