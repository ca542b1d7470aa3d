package com.talvidor.commonmodule.utils.cutout.rom;

import android.os.Build;

/**
 * Tells the phone maker's ROM from Build.MANUFACTURER, for the vendor-specific cutout handling.
 */
public class CutoutRomChecker {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isMiui() {
        return is("xiaomi");
    }

    private static boolean is(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker);
    }
}
