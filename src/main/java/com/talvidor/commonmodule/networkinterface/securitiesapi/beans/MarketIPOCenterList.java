package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;

import java.io.Serializable;
import java.util.List;

/**
 * The IPO center: IPOs open to apply for (applyBuyItems), the other IPOs (items) and the banners
 * on top.
 */
public class MarketIPOCenterList implements Serializable {
    public List<MarketIPOCenterBean> applyBuyItems;
    public List<MarketIPOCenterBean> items;
    public List<IPOCenterBanner> bannerIpos;

    /**
     * A banner: its picture and the link it opens (schema).
     */
    public static class IPOCenterBanner implements Serializable {
        public String bannerUrl;
        public String schema;
    }
}
