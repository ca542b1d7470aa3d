/*
 * One IPO center row. It extends Ticker for the base ticker fields and adds pricing, subscription
 * and listing dates, and post-listing change ratios, nearly all as strings. tickerTuple is a
 * separate Ticker object that sits beside the inherited fields.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import com.talvidor.core.framework.bean.Ticker;

import java.util.List;

public class MarketIPOCenterBean extends Ticker {

    public int await;
    public Ticker tickerTuple;

    public String changeRatioSincePriced;
    public String issuePrice;
    public String issuePriceStr;
    public String lastPrice;
    public String issueUpLimit;
    public List<String> source;
    public String heardDate;
    public String issueShares;
    public String changeRatioList1Day;
    public String changeRatioList30Day;
    public String logoUrl;
    public String purchaseStartDate;
    public String listedSector;
    public String listedSectorName;
    public String purchaseEndDate;
    public String offerAmount;
    public String lastDate;
    public String changeRatioList60Day;
    public String offeringType;
    public String issueDownLimit;
    public String companyName;
    public String hearStatusName;
    public String prospectusPublishDate;
    public String listDate; // 上市日期

    public String appliedDate;
    public String companyId;
    public String uplistingFlag; // 转板
    public int showDate;
    /**
     * Declared as Integer rather than int, so it stays null when absent instead of defaulting to
     * 0.
     */
    public Integer closeDays; // 上市了多久了
    /**
     * Held as a String, so compare it against "1" or "2", not against numbers.
     */
    public String showPriceType; // 1 报价  2 已成交


}
