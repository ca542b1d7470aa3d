package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.AnnounceBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request.DivindendsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's announcement tab: a page of announcements, its dividend plans and its splits.
 */
public class AnnounceInfo implements Serializable {
    public AnnounceBean secu_announcement_paging;
    public DivindendsInfo secu_stockDividend;
    public List<TickerSplitesInfo> secu_stockSplit;
}
