package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The system's screen rotation setting.
 */
public final class OrientationUtils {

    private OrientationUtils() {
    }

    /**
     * True when the user has turned auto-rotation off.
     */
    public static boolean isLockedOrientation(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }
}
