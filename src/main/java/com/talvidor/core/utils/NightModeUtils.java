package com.talvidor.core.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.talvidor.core.framework.BaseApplication;

/**
 * Whether the system is in dark (night) mode.
 */
public final class NightModeUtils {

    private NightModeUtils() {
    }

    /** True when the application's current configuration has night mode on. */
    public static boolean isNightModeEnabled() {
        Context context = BaseApplication.instance;
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
