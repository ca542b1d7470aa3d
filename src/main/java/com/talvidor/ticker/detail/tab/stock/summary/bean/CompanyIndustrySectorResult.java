package com.talvidor.ticker.detail.tab.stock.summary.bean;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HoldersChartBuilder;

import java.util.List;

/**
 * What the summary tab shows: the company (or coin) name and profile, its officers, holders chart
 * and the industry sectors it belongs to. The profile and the sectors come from two loads and are
 * merged by the presenter.
 */
public class CompanyIndustrySectorResult {
    public String name;
    public String profile;
    public String establishDate;
    public String extraInfo;
    public List<ExecutiveInfo> officers;
    public HoldersChartBuilder holdersChart;
    public List<SectorInfo> sectors;
}
