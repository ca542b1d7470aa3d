/*
 * Builds a UserSettings snapshot from values held in PreferenceService and uploads it as JSON
 * through addOrUpdateSettings. On a status-1 reply the SettingManager update flag is set to true.
 * This model sends no message to the UI.
 */
package com.talvidor.accountmodule.settings.model;

import com.talvidor.accountmodule.settings.prefs.HomeTabMapper;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSettings;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class UserSettingUploadModel extends SinglePageModel{
    private PreferenceService userService ;

    public UserSettingUploadModel() {
        // The service is looked up once here and used on every request.
        userService =  ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String message, Object responseData) {
        handleUploadResult(statusCode, message, (Void)responseData);
    }

    protected void handleUploadResult(int statusCode, String message, Void aVoid) {
        if (statusCode == 1) {
            SettingManager.getInstance().setUpdateUserSetting(true);
        }

    }

    @Override
    protected void sendNetworkRequest() {
        String languageLabel = userService.getAccountName();
        int deltaLabel = userService.getStatus();
        // getName() is parsed to an int and mapped through HomeTabMapper for portfolioDisplayMode,
        // in the same way that getStatus() is mapped for increDecreColor.
        int portfolioLabel = StringUtils.parseInt(userService.getName());
        UserSettings settings = new UserSettings();
        // operateTime and languageUpdateTime are each formatted from the current time with the
        // same pattern: the date, a literal T, the time with milliseconds, and a numeric zone
        // offset. The two separate calls can differ by a few milliseconds.
        settings.operateTime = DateUtils2.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        settings.increDecreColor = HomeTabMapper.toIncreDecreColor(deltaLabel);
        settings.language = languageLabel;
        settings.languageUpdateTime = DateUtils2.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        settings.portfolioDisplayMode = HomeTabMapper.toPortfolioDisplayMode(portfolioLabel);
        settings.listStyle = userService.getCode();
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJsonString(settings));
        ((UserApiInterface) mApiService).addOrUpdateSettings(body);
    }
}
