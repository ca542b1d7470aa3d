package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request;

import java.io.Serializable;

/**
 * A page of a ticker's insider trades: the holder type, the page size, and the hasNum cursor
 * handed back by the last page ("0" for the first).
 */
public class InsiderTradingRequest implements Serializable {
    public String tickerId;
    public String type;
    public String pageSize;
    public String hasNum;

    public InsiderTradingRequest(String tickerId, String type, String pageSize, String hasNum) {
        this.tickerId = tickerId;
        this.type = type;
        this.pageSize = pageSize;
        this.hasNum = hasNum;
    }
}
