/*
 * Fetches the company profile home payload for one ticker and flattens it into a
 * CompanyIndustrySectorResult holding name, profile, establish date, officers and a holders chart.
 * SinglePageModel calls sendNetworkRequest and routes the response to onDataLoadFinish.
 * handleLoadResult rebuilds the cached summary only when the code is 1, then notifies listeners,
 * so on other codes getSummary keeps returning the previous result.
 */
package com.talvidor.ticker.detail.tab.stock.summary.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyHoldings;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyProfileAbout;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyProfileHome;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HoldersChartBuilder;
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult;

public class SummaryModel extends SinglePageModel {
    private String tickerId;
    private CompanyIndustrySectorResult summary;

    public SummaryModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object result) {
        handleLoadResult(code, msg, (CompanyProfileHome) result);
    }

    protected void handleLoadResult(int code, String msg, CompanyProfileHome result) {
        if (code == 1) {
            this.summary = buildSummary(result);
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    /**
     * Returns null only for a null payload; a payload without an about section or holdings still
     * produces an object, with those fields left unset.
     */
    private CompanyIndustrySectorResult buildSummary(CompanyProfileHome result) {
        if (result == null) return null;
        CompanyIndustrySectorResult summary = new CompanyIndustrySectorResult();
        CompanyProfileAbout about = result.getAbout();
        if (about != null) {
            summary.name = about.getCompanyName();
            summary.profile = about.getProfile();
            summary.establishDate = about.getEstablishDate();
        }

        // officers
        summary.officers = result.buildOfficersList();

        // holders chart
        CompanyHoldings holdings = result.getHoldings();
        if (holdings != null) {
            // The builder is created only when holdings exist, so a payload without holdings
            // leaves holdersChart unset for the view to check.
            if (summary.holdersChart == null) summary.holdersChart = new HoldersChartBuilder();
            summary.holdersChart.fillChartData(holdings);
        }

        return summary;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getCompanyProfileHome(tickerId);
    }

    public CompanyIndustrySectorResult getSummary() {
        return summary;
    }
}
