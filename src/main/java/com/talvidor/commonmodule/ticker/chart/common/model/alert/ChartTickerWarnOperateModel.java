/*
 * Sends one ticker alert to the quote gateway as a JSON save-or-update request and passes the
 * result status to the UI. Calling setWarning stores the alert and starts a load at once, and
 * sendNetworkRequest later converts that stored alert into the request body. The enabled flag is
 * kept only for callers.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.alert;

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerWarningOperateData;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class ChartTickerWarnOperateModel extends SinglePageModel {

    private TickerAlert warning;
    private String tickerId;
    /**
     * Held only for callers through getEnabled and setEnabled; the request built below does not
     * read it.
     */
    private boolean enabled;

    public ChartTickerWarnOperateModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setWarning(TickerAlert warning) {
        this.warning = warning;
        load();
    }

    @Override
    protected void onDataLoadFinish(int status, String msg, Object data) {
        // Void has no instances, so this cast succeeds only for null; any other payload would
        // throw ClassCastException.
        handleLoadResult(status, msg, (Void) data);
    }

    protected void handleLoadResult(int status, String msg, Void data) {
        sendMessageToUI(status, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        TickerWarningOperateData data = AlertConverter.toWarningOperateData(warning, false);
        // When the alert cannot be converted, no request is sent.
        if (data == null) return;
        RequestBody jsonParams = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(data));
        ((MultiQuoteGwInterface) mApiService).saveOrUpdateTickerWarningV2(jsonParams);
    }

    public String getTickerId() {
        return tickerId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
