package com.talvidor.core.utils;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * The developer switch of the app's painted eggs (hidden surprises), kept in AppSettings; off until
 * switched on.
 */
public final class PaintedEggSwitch {
    private static final String KEY_PAINTED_EGG = "painted_egg_switch";

    private PaintedEggSwitch() {
    }

    public static boolean isPaintedEggEnabled() {
        return AppSettings.getInstance().getBoolean(KEY_PAINTED_EGG, false);
    }

    public static void setPaintedEggEnabled(boolean enabled) {
        AppSettings.getInstance().putBoolean(KEY_PAINTED_EGG, enabled);
    }
}
