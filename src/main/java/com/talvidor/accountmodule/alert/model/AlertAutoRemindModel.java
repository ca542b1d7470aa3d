/*
 * Loads the automatic alert configuration. sendNetworkRequest asks the gateway for it. When
 * loading finishes, the result is cast to AlertConfigBean, stored for getAlertConfig, and sent to
 * the UI with isEmpty set when the bean is null.
 */
package com.talvidor.accountmodule.alert.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertConfigBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class AlertAutoRemindModel extends SinglePageModel {

    private AlertConfigBean alertConfig;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        AlertConfigBean alertConfigBean = (AlertConfigBean) data;
        handleAlertConfig(code, msg, alertConfigBean);
    }

    @Override
    protected void sendNetworkRequest() {
        MultiQuoteGwInterface gwInterface = (MultiQuoteGwInterface) mApiService;
        gwInterface.getAlertAutoConfig();
    }

    protected void handleAlertConfig(int what, String msg, AlertConfigBean alertConfigBean) {
        // A null result is stored too, so getAlertConfig always reflects the latest load.
        this.alertConfig = alertConfigBean;
        sendMessageToUI(what, msg, alertConfigBean == null);
    }

    public AlertConfigBean getAlertConfig() {
        return alertConfig;
    }
}
