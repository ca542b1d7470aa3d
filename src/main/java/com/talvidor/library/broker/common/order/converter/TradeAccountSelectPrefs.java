/*
 * Stores a per-user integer flag for the trade account selector in the trade preferences,
 * defaulting to 0 when unset. Each key joins a fixed prefix with the logged-in username, or with
 * "unknown_user" when no login service is registered.
 */
package com.talvidor.library.broker.common.order.converter;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig;

public class TradeAccountSelectPrefs {

    public static int getAccountSelectShow() {
        return TradeSpConfig.getInstance().getInt(buildPrefKey(), 0);
    }

    public static void setAccountSelectShow(int value) {
        TradeSpConfig.getInstance().putInt(buildPrefKey(), value);
    }

    private static String buildPrefKey() {
        // Because the username is part of the key, each user keeps a separate value.
        return "tradeAccountSelectShow" + currentUserId();
    }

    private static String currentUserId() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return loginService != null ? loginService.getUsername() : "unknown_user";
    }
}
