/*
 * Downloads the user's stored settings through querySettings and keeps the result for getSettings.
 */
package com.talvidor.accountmodule.settings.model;

import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSettings;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class UserSettingDownLoadModel extends SinglePageModel {
    private UserSettings settings;

    public UserSettings getSettings() {
        return settings;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String message, Object responseData) {
        handleSettingsResult(statusCode, message, (UserSettings)responseData);
    }

    protected void handleSettingsResult(int statusCode, String message, UserSettings t) {
        if (statusCode == 1) {
            // Only a status-1 reply with a body replaces the held settings and sets the
            // SettingManager update flag to true. Otherwise the previous settings stay.
            if(t != null) {
                this.settings = t;
                SettingManager.getInstance().setUpdateUserSetting(true);
            }
        }
        // The last argument is true whenever no body arrived, regardless of status.
        sendMessageToUI(statusCode, message, t == null);

    }

    @Override
    protected void sendNetworkRequest() {
        ((UserApiInterface) mApiService).querySettings();
    }
}
