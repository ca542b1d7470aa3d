/*
 * Holds one market sector's detail: its identity, region, update time, change figures, counts of
 * advancing, declining and flat entries, and the rows in data.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.io.Serializable;
import java.util.List;

public class GetMarketSectorDetailResponse implements Serializable {
    public int regionId;
    public String countryIsoCode;
    public long latestUpdateTime;
    public String name;
    public String id;
    public String diffPricePercent;
    public int advancedNum;
    public int declinedNum;
    public int flatNum;
    public String changeRatio;
    public List<MarketCommonItemBean> data;
}
