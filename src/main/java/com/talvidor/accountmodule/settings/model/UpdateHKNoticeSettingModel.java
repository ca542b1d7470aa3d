/*
 * Sends the on/off state of the login notice for one account, fixed at construction, to the notice
 * settings API and reports the outcome to the UI.
 */
package com.talvidor.accountmodule.settings.model;

import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class UpdateHKNoticeSettingModel extends SinglePageModel {
    private long accountId;
    private boolean enabled;

    public UpdateHKNoticeSettingModel(long accountId, boolean enable) {
        this.accountId = accountId;
        this.enabled = enable;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String message, Object responseData) {
        handleUpdateResult(statusCode, message, (Void) responseData);
    }

    protected void handleUpdateResult(int statusCode, String message, Void aVoid) {
        sendMessageToUI(statusCode, message, isDataEmpty());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag is sent as the string "1" when enabled and "0" otherwise, with the type fixed to
     * LOGIN.
     */
    @Override
    protected void sendNetworkRequest() {
        ((HkTradeApiInterface) mApiService).updateHKNoticeSetting(accountId, "LOGIN", enabled ? "1" : "0");
    }
}
