package com.talvidor.core.utils;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * App-wide state read at start.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True until a start has got past the guide ("app_first_show_guild_8_0" cleared) or on to the splash ad or home
     * ("first_show_guild" set).
     */
    public static boolean isFirstUse() {
        AppSettings settings = AppSettings.getInstance();
        return settings.getBoolean("app_first_show_guild_8_0", true) && !settings.getBoolean("first_show_guild", false);
    }

    /**
     * True while the developer setting "app_mock_enabled" asks for bundled mock data instead of the
     * server's; off until set.
     */
    public static boolean isMockEnabled() {
        return AppSettings.getInstance().getBoolean("app_mock_enabled", false);
    }
}
