/*
 * Loads one financial indicator for a ticker through the quote gateway and keeps the result for
 * the UI. Callers set reportType and indicatorId with setParams before a request is sent, and
 * sendNetworkRequest builds the query from them. onDataLoadFinish casts the reply, and
 * handleLoadResult stores it only on code 1 but notifies the UI on every code.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorData;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.ColorUtils;

import java.util.HashMap;
import java.util.Map;

public class FinanceIndicatorModel extends SinglePageModel {
    private String tickerId;
    private String reportType;
    private String indicatorId;
    private MainIndicatorData indicatorData;

    public MainIndicatorData getIndicatorData() {
        return indicatorData;
    }

    public FinanceIndicatorModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public FinanceIndicatorModel setParams(String reportType, String indicatorId) {
        this.reportType = reportType;
        this.indicatorId = indicatorId;
        return this;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object objRef) {
        MainIndicatorData data = (MainIndicatorData) objRef;
        handleLoadResult(code, msg, data);
    }

    protected void handleLoadResult(int code, String msg, MainIndicatorData data) {
        if (code == 1) {
            // On any other code the earlier data is kept, so getIndicatorData can return an older
            // result.
            this.indicatorData = data;
        }
        sendMessageToUI(code, msg, false);
    }

    @Override
    public void sendNetworkRequest() {
        if (!ColorUtils.isNotEmpty(tickerId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns an unset field into the text "null", so setParams has to run before
        // the request.
        params.put("reportType", String.valueOf(reportType));
        params.put("indicatorId", String.valueOf(indicatorId));
        FastjsonQuoteGwInterface api = (FastjsonQuoteGwInterface) mApiService;
        api.getFinanceIndicator(tickerId, params);
    }

}
