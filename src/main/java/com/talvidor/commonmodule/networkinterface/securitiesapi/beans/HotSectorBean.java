/*
 * Keeps a sector's figures behind getters and setters, while its ticker list, data, is a public
 * field read and written directly; no method derives or checks a value.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * A hot sector: its id, name, market value and change, and its leading tickers (data).
 */
public class HotSectorBean implements Serializable {
    /**
     * A primitive int, so a sector whose id is never set reads as 0.
     */
    private int id;
    private String name;
    /**
     * Market value and change are kept as text, exactly as set; nothing here parses or formats
     * them.
     */
    private String marketValue;
    private String changeRatio;
    public List<MarketCommonItemBean> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }
}
