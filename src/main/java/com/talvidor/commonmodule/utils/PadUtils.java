package com.talvidor.commonmodule.utils;

import android.content.Context;

/**
 * Whether the device gets the pad layout: the smallest screen width is at least 600dp.
 */
public final class PadUtils {

    private PadUtils() {
    }

    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
