package com.talvidor.core.utils;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * Switches for the MQTT quote push, ads and the start guide, kept in AppSettings so that the
 * developer options can turn them off and on. Each is on until switched off.
 */
public final class FeatureSwitches {
    private static final String KEY_MQTT = "feature_switch_mqtt";
    private static final String KEY_AD = "feature_switch_ad";
    private static final String KEY_GUIDE = "feature_switch_guide";

    private FeatureSwitches() {
    }

    public static boolean isMqttEnabled() {
        return AppSettings.getInstance().getBoolean(KEY_MQTT, true);
    }

    public static void setMqttEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(KEY_MQTT, enabled);
    }

    public static boolean isAdEnabled() {
        return AppSettings.getInstance().getBoolean(KEY_AD, true);
    }

    public static void setAdEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(KEY_AD, enabled);
    }

    public static boolean isGuideEnabled() {
        return AppSettings.getInstance().getBoolean(KEY_GUIDE, true);
    }

    public static void setGuideEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(KEY_GUIDE, enabled);
    }
}
