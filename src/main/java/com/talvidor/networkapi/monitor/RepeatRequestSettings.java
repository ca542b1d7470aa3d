package com.talvidor.networkapi.monitor;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * The developer switch that logs the same url requested again within a second.
 */
public class RepeatRequestSettings {

    private static final String KEY = "repeat_url_request_check";

    public static boolean isRepeatEnabled() {
        return AppSettings.getInstance().getBoolean(KEY, false);
    }

    public static void setRepeatEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(KEY, enabled);
    }
}
