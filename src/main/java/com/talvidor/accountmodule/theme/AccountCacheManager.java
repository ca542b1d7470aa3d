package com.talvidor.accountmodule.theme;

import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.settings.model.UserSettingUploadModel;

/**
 * Keeps the account's copy of the display settings (language, colours, name/symbol, listing) on
 * the server in step with the local ones. The settings screens clear the update flag after a
 * change; refresh then uploads them, and a successful upload sets the flag again.
 */
public class AccountCacheManager {
    private static AccountCacheManager instance;
    private UserSettingUploadModel uploadModel;

    public static synchronized AccountCacheManager getInstance() {
        if (instance == null) {
            instance = new AccountCacheManager();
        }
        return instance;
    }

    private AccountCacheManager() {
    }

    /**
     * Uploads the settings when a user is logged in and they changed since the last upload.
     */
    public synchronized void refresh() {
        if (!LoginManager.getInstance().isLoggedIn() || SettingManager.getInstance().isUpdateUserSetting()) {
            return;
        }
        if (uploadModel == null) {
            uploadModel = new UserSettingUploadModel();
        }
        uploadModel.refresh();
    }
}
