package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a market ranking (gainers, losers, actives, calendars ...): its rows, the tabs it
 * can switch to, and whether more pages follow.
 */
public class MarketRankResponse implements Serializable {
    public String rankType;
    public List<MarketCommonItemBean> data;
    public List<MarketCommonTabBean> tabs;
    public boolean hasMore;
    /**
     * When the ranking was computed, in epoch milliseconds.
     */
    public long latestUpdateTime;
    public boolean hasOtcPermission;
}
