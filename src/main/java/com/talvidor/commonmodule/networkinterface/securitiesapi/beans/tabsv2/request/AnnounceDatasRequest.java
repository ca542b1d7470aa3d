package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request;

import java.io.Serializable;

/**
 * The body of the announcement tab's packed request: each section that is set is answered in the
 * same field of AnnounceInfo; a section left null is not asked for.
 */
public class AnnounceDatasRequest implements Serializable {
    public InsiderTradingRequest secu_insiderTrading;
    public StockDividendRequest secu_stockDividend;
    public StockSplitRequest secu_stockSplit;
    public AnnouncementListRequest secu_announcement_paging;
}
