package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.util.List;

import java.io.Serializable;

/**
 * A market topic: its id, name, picture, description and source, its change, and how many of its
 * tickers rose, fell or stayed flat; data is one page of its tickers.
 */
public class MarketTopicDetailsBean implements Serializable {
    public String id;
    public String name;
    public String img;
    public String description;
    public String source;
    public String changeRatio;
    public int advancedNum;
    public int declinedNum;
    public int flatNum;
    public List<MarketCommonItemBean> data;
}
