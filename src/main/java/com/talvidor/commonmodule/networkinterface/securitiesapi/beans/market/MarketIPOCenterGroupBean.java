package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the market IPO center card (upcoming, buying, filing, pricing ...): its id, type
 * and name, how many IPOs it holds and the first of them. sortValue is set by the client to order
 * the groups.
 */
public class MarketIPOCenterGroupBean implements Serializable {
    public String id;
    public String type;
    public String name;
    public int num;
    public List<MarketIPOCenterBean> list;
    public int sortValue;
}
