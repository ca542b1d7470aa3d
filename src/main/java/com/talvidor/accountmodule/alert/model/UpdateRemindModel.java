/*
 * Sends updated auto-alert remind settings. updateRemindConfig stores the map and starts load,
 * which calls sendNetworkRequest with that map.
 */
package com.talvidor.accountmodule.alert.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.Map;

public class UpdateRemindModel extends SinglePageModel {

    private Map<String, Boolean> remindSettings;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        onUpdateFinish(code, msg, (Void) data);
    }

    public void updateRemindConfig(Map<String, Boolean> settings) {
        // Must be set before load, because sendNetworkRequest reads this field.
        remindSettings = settings;
        load();
    }

    @Override
    protected void sendNetworkRequest() {
        MultiQuoteGwInterface gwInterface = (MultiQuoteGwInterface) mApiService;
        gwInterface.updateAutoAlertConfig(remindSettings);
    }

    protected void onUpdateFinish(int what, String msg, Void aVoid) {
        // Void has no instances, so aVoid is null and isEmpty is passed as true.
        sendMessageToUI(what, msg, aVoid == null);
    }

}
