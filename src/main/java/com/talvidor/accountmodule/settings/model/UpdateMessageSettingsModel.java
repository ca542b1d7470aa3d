/*
 * Saves one message setting by serializing it to JSON and posting it to the messaging API.
 * updateSetting stores the bean and then starts the inherited load, which reaches
 * sendNetworkRequest. The reply comes back through handleUpdateResponse.
 */
package com.talvidor.accountmodule.settings.model;

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.interceptor.ApiResponse;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class UpdateMessageSettingsModel extends SinglePageModel {

    private MessageSettingBean setting;

    public void updateSetting(MessageSettingBean setting) {
        // Must be assigned before load() so that the request reads this bean.
        this.setting = setting;
        load();
    }

    public MessageSettingBean getSetting() {
        return setting;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String message, Object responseData) {
        handleUpdateResponse(statusCode, message, (ApiResponse)responseData);
    }

    protected void handleUpdateResponse(int statusCode, String message, ApiResponse apiResponse) {
        if (statusCode == 1) {
            // A transport status of 1 is not enough. When the body's success flag is false, the UI
            // gets status 0 with the server's msg instead.
            if (apiResponse.success) {
                sendMessageToUI(statusCode, message, true);
            } else {
                sendMessageToUI(0, apiResponse.msg, true);
            }
        } else {
            sendMessageToUI(statusCode, message, true);
        }
    }

    @Override
    protected void sendNetworkRequest() {
        // When no bean has been set, no request is sent.
        if (setting != null) {
            RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(setting));
            ((MessageFintechInterface) mApiService).updateMessageSettings(body);
        }
    }
}
