/*
 * Holds the trade preferences under the name "trade_config" through PreferenceStore, as one
 * eagerly created shared instance that TradeSettingBase reads and writes. It also keeps a
 * logged-in-once flag, which markUserLoggedIn sets to true and nothing here clears.
 */
package com.talvidor.library.broker.common.order.setting.config;

import com.talvidor.networkapi.logging.PreferenceStore;

public class TradeSpConfig extends PreferenceStore {

    private static TradeSpConfig instance = new TradeSpConfig();
    private static final String USER_LOGIN_ONCE = "sp_key_user_login_once";

    public static TradeSpConfig getInstance() {
        return instance;
    }

    @Override
    public String getPreferenceName() {
        return "trade_config";
    }

    public static boolean isUserLoggedInOnce() {
        return getInstance().getBoolean(USER_LOGIN_ONCE, false);
    }

    public static void markUserLoggedIn() {
        getInstance().putBoolean(USER_LOGIN_ONCE, true);
    }
}
