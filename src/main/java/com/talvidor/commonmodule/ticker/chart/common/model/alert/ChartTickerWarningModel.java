/*
 * Fetches the alert settings for one ticker from the quote gateway and keeps the latest successful
 * response. getWarningData converts that stored response into a TickerAlert each time it is
 * called.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.alert;

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertSingleV2Response;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;

public class ChartTickerWarningModel extends SinglePageModel {

    private String tickerId;
    private AlertSingleV2Response alertResponse;

    public ChartTickerWarningModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int status, String msg, Object data) {
        handleLoadResult(status, msg, (AlertSingleV2Response) data);
    }

    protected void handleLoadResult(int status, String msg, AlertSingleV2Response data) {
        // Only a success status with a non-null body replaces the stored response, so a failed
        // reload leaves the previous one in place for getWarningData.
        if (status == 1 && data != null) {
            this.alertResponse = data;
        }
        sendMessageToUI(status, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((MultiQuoteGwInterface) mApiService).getStockTickWarningV2(tickerId, false);
    }

    public TickerAlert getWarningData() {
        // Converted again on every call, and before the first successful load the stored response
        // is still null.
        return AlertConverter.toTickerAlertFromV2(alertResponse);
    }

    public String getTickerId() {
        return tickerId;
    }
}
