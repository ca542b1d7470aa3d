package com.talvidor.core.utils;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * Features that a remote or developer setting turns on, kept in AppSettings. The new style (of the
 * home tabs' icons) is off until set.
 */
public final class FeatureUtils {
    private static final String KEY_NEW_STYLE = "feature_new_style";

    private FeatureUtils() {
    }

    public static boolean isNewStyle() {
        return AppSettings.getInstance().getBoolean(KEY_NEW_STYLE, false);
    }
}
