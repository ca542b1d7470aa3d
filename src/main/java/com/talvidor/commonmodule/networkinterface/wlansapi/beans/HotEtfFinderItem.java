package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;

/**
 * One tab of a hot ETF theme: its text, the query that lists its ETFs, and its leading ETF.
 */
public class HotEtfFinderItem implements Serializable {
    public String comment;
    public String queryId;
    public WlasTickerTuple tickerTuple;
}
