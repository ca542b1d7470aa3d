/*
 * Holds basic listing data for one security, from identifiers, exchange and region through to fund
 * metrics. getTickerKey builds a TickerKey from its identity and display fields.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.config2.TickerKey;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TickerPrimaryInfo implements Serializable {
    public int type;
    public String disExchangeCode;
    public String exchangeCode;
    public String disSymbol;
    public String name;
    public int currencyId;
    public String netAssets;
    public int msRating;
    public String showCode;
    public int regionId;
    public Date inceptionDate;
    public String mptBeta3Y;
    public String anRepTurnRatio;
    public String netExpenseRatio;
    public String ytdReturn;
    public String yield1Y;
    public String return5Y;
    public String fundFeePercent;
    public List<String> label;
    public int listStatus;
    public int[] secType;
    public String[] extType;
    public String[] dataLevel;
    public boolean exchangeTrade;
    public String symbol;
    public long tickerId;
    public int exchangeId;
    public String regionIsoCode;
    public String regionName;

    public TickerKey getTickerKey() {
        // Builds a new key on each call. tickerId and type become strings by concatenation, so
        // tickerId 42 and type 2 give "42" and "2". Fund metrics, currencyId, listStatus, label,
        // exchangeId, regionIsoCode and regionName are not copied.
        TickerKey ticker = new TickerKey("" + tickerId, "" + type, secType);
        ticker.setName(name);
        ticker.setDisSymbol(disSymbol);
        ticker.setDisExchangeCode(disExchangeCode);
        ticker.setExchangeCode(exchangeCode);
        ticker.setRegionId(regionId);
        ticker.setSymbol(symbol);
        ticker.setExtType(extType);
        ticker.setDataLevel(dataLevel);
        ticker.setExchangeTrade(exchangeTrade);
        return ticker;
    }
}
