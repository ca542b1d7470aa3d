/*
 * Supplies the trade library's environment values from app services. Each getter looks its service
 * up in ServiceRegistry on every call, so it reflects the current login and preferences. Every
 * getter returns a fixed fallback when the service is missing.
 */
package com.talvidor.trade.c;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.base.AppEnvironment;

public class AppEnvProvider implements AppEnvironment {
    @Override
    public String getUserName() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            return loginService.getUsername();
        }
        // With no login service the user name is null, so callers must allow for a missing name.
        return null;
    }

    @Override
    public String getLanguage() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return preferenceService == null ? "en" : preferenceService.getAccountName();
    }

    @Override
    public String getAppId() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "-1" : appInfoService.getAppCode();
    }

    @Override
    public int getThemeType() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Returns the same preference status that BullishBearishModel uses to pick its palette, or
        // 1 when no preference service exists.
        return preferenceService == null ? 1 : preferenceService.getStatus();
    }
}
