/*
 * Fetches a crypto brief for one ticker and turns it into a CompanyIndustrySectorResult for the
 * summary tab. The base SinglePageModel runs the flow: sendNetworkRequest issues the call,
 * onDataLoadFinish receives the raw response, handleLoadResult rebuilds the cached summary and
 * notifies listeners, and getSummary then exposes the cached value.
 */
package com.talvidor.ticker.detail.tab.stock.summary.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CryptoBriefBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult;

public class CryptoSummaryModel extends SinglePageModel {
    private String tickerId;
    private CompanyIndustrySectorResult summary;

    public CryptoSummaryModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object result) {
        // The cast expects the response produced by getCryptoBrief; a result of any other type
        // would throw ClassCastException here.
        handleLoadResult(code, msg, (CryptoBriefBean) result);
    }

    /**
     * Only code 1 rebuilds the summary; any other code keeps the previous summary, but the UI
     * is still notified.
     */
    protected void handleLoadResult(int code, String msg, CryptoBriefBean result) {
        if (code == 1) {
            this.summary = buildSummary(result);
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    /**
     * Copies only name and introduce into name and profile; a brief whose cryptoBrief is null
     * still yields a non-null but empty result, which the presenter shows as the unloaded state.
     */
    private CompanyIndustrySectorResult buildSummary(CryptoBriefBean result) {
        if (result == null) return null;
        CompanyIndustrySectorResult summary = new CompanyIndustrySectorResult();
        if (result.cryptoBrief != null) {
            summary.name = result.cryptoBrief.name;
            summary.profile = result.cryptoBrief.introduce;
        }
        return summary;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getCryptoBrief(tickerId);
    }

    public CompanyIndustrySectorResult getSummary() {
        return summary;
    }
}
