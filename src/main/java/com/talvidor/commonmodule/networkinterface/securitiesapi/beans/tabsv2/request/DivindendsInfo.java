package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TickerDividendsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a ticker's dividend plans. hasNum is handed back with the request for the next page.
 */
public class DivindendsInfo implements Serializable {
    public List<TickerDividendsInfo> plans;
    public int hasNum;
}
