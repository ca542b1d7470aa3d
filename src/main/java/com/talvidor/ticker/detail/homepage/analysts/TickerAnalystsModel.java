/*
 * Loads analyst data for one ticker through the gateway interface and keeps the last successful
 * result, which the UI reads through getAnalysisInfo.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnalysisInfo;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.HashMap;
import java.util.Map;

public class TickerAnalystsModel extends SinglePageModel<FastjsonQuoteGwInterface, AnalysisInfo> {

    private String tickerId;
    private String type;

    public TickerAnalystsModel(String tickerId) {
        this.tickerId = tickerId;
    }

    protected void handleAnalysisResult(int respStatusCode, String errorCode, AnalysisInfo analysisInfo) {
        // Only status 1 replaces the stored result; any other status keeps the previous one. The
        // UI is still notified on every response.
        if (respStatusCode == 1) {
            this.analysisInfo = analysisInfo;
        }
        sendMessageToUI(respStatusCode, errorCode, isDataEmpty());
    }

    public void setType(String type) {
        this.type = type;
    }

    private AnalysisInfo analysisInfo;

    @Override
    protected void sendNetworkRequest() {
        Map<String, Object> params = new HashMap<>();
        // type comes from setType, which has to be called before the request is sent for a value
        // to go out; otherwise null is put.
        params.put("type", type);
        mApiService.getTickerAnanlysis(tickerId, params);
    }

    @Override
    protected void onDataLoadFinish(int respStatusCode, String msg, AnalysisInfo response) {
        handleAnalysisResult(respStatusCode, msg, response);
    }


    public AnalysisInfo getAnalysisInfo() {
        return analysisInfo;
    }
}
