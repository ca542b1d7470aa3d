/*
 * Static, mutable app-wide settings: a default category name and two flags computed once at class
 * load.
 */
package com.talvidor.financechats;

import android.os.Build;
import android.text.TextUtils;

/**
 * Global chart configuration flags.
 */
public class ChartConfig {
    public static String defaultCategory = "stocks";
    public static boolean useStockSource = TextUtils.equals("acmebrand", "stocks");
    /**
     * True only when the device runs below Android API level 16.
     */
    public static boolean legacyDevice = Build.VERSION.SDK_INT < 16;
}
