package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.io.Serializable;

/**
 * A saved stock screener shown on the market screener card: its id and name, its rules as a JSON
 * string (strategyStr), how many tickers match it (total, as text) and how many are new.
 */
public class MarketScreenerBean implements Serializable {
    public String id;
    public String name;
    public String strategyStr;
    public String total;
    public int newlyCount;
}
