/*
 * Applies a user's server-side display settings to the local SettingManager. The color scheme and
 * display mode are mapped through HomeTabMapper, and list style and language are applied when not
 * empty. A supported language that differs from the current one changes the locale and requests an
 * app restart.
 */
package com.talvidor.accountmodule.login;

import com.talvidor.accountmodule.settings.prefs.HomeTabMapper;
import com.talvidor.accountmodule.theme.AccountCacheManager;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.commonmodule.comment.event.RestartRequest;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.account.UserDisplaySettings;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

public class UserSettingsApplier {
    public static void applySettings(UserDisplaySettings userDisplaySettings) {
        if (userDisplaySettings == null) {
            return;
        }
        if (userDisplaySettings.increDecreColor != null) {
            SettingManager.getInstance().setColorScheme(String.valueOf(HomeTabMapper.toColorValue(userDisplaySettings.increDecreColor.intValue())));
        }
        if (userDisplaySettings.portfolioDisplayMode != null) {
            SettingManager.getInstance().setNameSymbol(String.valueOf(HomeTabMapper.toDisplayModeValue(userDisplaySettings.portfolioDisplayMode.intValue())));
        }
        if (!CollectionUtils.isEmpty(userDisplaySettings.listStyle)) {
            SettingManager.getInstance().setPortfolioListing(userDisplaySettings.listStyle);
        }
        // An unsupported language is replaced by the current app language. It then equals the
        // current one, so no restart happens. Instead, a background thread clears the
        // update-user-setting flag after 500 ms and refreshes the account cache. The replacement
        // is written into the passed settings object, so the caller sees it too.
        if (!CollectionUtils.isEmpty(userDisplaySettings.language)) {
            boolean unsupportedLanguage = false;
            if (!SettingManager.getInstance().getSupportedLanguages().contains(userDisplaySettings.language)) {
                unsupportedLanguage = true;
                userDisplaySettings.language = SettingManager.getInstance().getLanguage();
            }
            // The locale change and restart request happen only when the language differs and
            // SettingManager.setLanguage returns true.
            if (!SettingManager.getInstance().getLanguage().equals(userDisplaySettings.language) && SettingManager.getInstance().setLanguage(userDisplaySettings.language)) {
                DeviceUtils.setLocale(BaseApplication.instance, userDisplaySettings.language);
                EventBus.getDefault().post(new RestartRequest(BaseApplication.instance.isCnLegacy()));
            }
            if (unsupportedLanguage) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(500L);
                            SettingManager.getInstance().setUpdateUserSetting(false);
                            AccountCacheManager.getInstance().refresh();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }
        }
    }
}
