package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request;

import java.io.Serializable;

/**
 * A page of a ticker's splits: the page size and the hasNum cursor handed back by the last page
 * ("0" for the first).
 */
public class StockSplitRequest implements Serializable {
    public String tickerId;
    public String pageSize;
    public String hasNum;

    public StockSplitRequest(String tickerId, String pageSize, String hasNum) {
        this.tickerId = tickerId;
        this.pageSize = pageSize;
        this.hasNum = hasNum;
    }
}
