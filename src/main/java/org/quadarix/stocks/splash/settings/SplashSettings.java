package org.quadarix.stocks.splash.settings;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * Start-up choices kept in AppSettings.
 */
public class SplashSettings {

    private static final SplashSettings instance = new SplashSettings();

    public static SplashSettings instance() {
        return instance;
    }

    /**
     * The Xiaomi import screen is offered until it has been opened once; XiaomiImportActivity
     * sets "app_first_xiao_mi_guild" when it starts loading.
     */
    public boolean isXiaomiImport() {
        return !AppSettings.getInstance().getBoolean("app_first_xiao_mi_guild", false);
    }
}
