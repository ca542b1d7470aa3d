package com.talvidor.trade.simulated.search;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.bean.TickerBase;

/**
 * One search row built from a TickerBase. fontScheme defaults to 1 and portfolioListName to an
 * empty string.
 */
public class SimulatedTradeSearchItem extends PositionItem {
    public String tickerId;
    public String tickerSymbol;
    public String exchangeCode;
    public String disExchangeCode;
    public String tickerName;
    public String portfolioListName = "";
    public int fontScheme = 1;

    public String mKeyWords;
    public boolean isNameOverSymbol;
    /** Whether the row draws its split line. */
    public boolean isShowSplit;

    public String accountId;
    /** The ticker page's route for this row's account and region. */
    public String jumpUrl;

    public TickerBase tickerBase;
}
