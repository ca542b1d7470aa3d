package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.bean.Ticker;

import java.io.Serializable;

/**
 * One sector of the hot ETF card: its name, the id that queries the sector's ETF list, and the
 * ETF shown for it.
 */
public class HotETFSectorBean implements Serializable {
    private String name;
    private String queryId;
    private Ticker ticker;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public void setTicker(Ticker ticker) {
        this.ticker = ticker;
    }
}
