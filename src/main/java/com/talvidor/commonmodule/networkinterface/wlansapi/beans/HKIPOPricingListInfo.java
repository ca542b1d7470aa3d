package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the Hong Kong IPOs being priced.
 */
public class HKIPOPricingListInfo implements Serializable {
    public List<MarketIPOCenterBean> items;
    public boolean hasMore;
}
