/*
 * Answers screen questions from the display metrics and configuration of a context's resources. It
 * falls back to the system resources when the context is null. Conversions to pixels go to
 * DensityUtils and the status bar height to DisplayKt. The navigation bar's size and presence are
 * read by name from the platform's own dimen and bool resources.
 */
package com.talvidor.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.talvidor.core.ktx.dimen.DisplayKt;

/**
 * Screen size, status and navigation bars, and unit conversion for screen layouts.
 */
public class ScreenUtils {

    /**
     * A null context gives Resources.getSystem(), so every method below accepts null.
     */
    private static Resources resources(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getScreenWidth(Context context) {
        return resources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return resources(context).getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return DensityUtils.spToPx(context, sp);
    }

    public static int spToPx(Context context, int sp) {
        return DensityUtils.spToPx(context, sp);
    }

    /**
     * Divides by the density alone: 300 px at density 3.0 gives 100 dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / resources(context).getDisplayMetrics().density;
    }

    /**
     * The divisor is one sp in pixels, so font scale counts: at density 2 and font scale 1.5 one
     * sp is 3 px, and 30 px gives 10 sp.
     */
    public static float pxToSp(Context context, float px) {
        DisplayMetrics metrics = resources(context).getDisplayMetrics();
        return px / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, metrics);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayKt.statusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = resources(context);
        // The id is 0 when the platform has no such resource, and the height is then reported as
        // 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = resources(context);
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing resource counts as no navigation bar.
        return id > 0 && res.getBoolean(id);
    }

    public static boolean isTablet(Context context) {
        // The smallest width stays the same when the screen rotates, so a device counts as a
        // tablet in both orientations once it reaches 600 dp.
        return resources(context).getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * System UI flags for a full-screen page whose content lays out under the bars.
     */
    public static int getImmersiveUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * The text size for this screen: textSize scaled by the screen's width against a 375dp
     * design width, never below the given size on large screens turned sideways.
     */
    public static float getTextSizeForScreen(Context context, float textSize) {
        DisplayMetrics metrics = resources(context).getDisplayMetrics();
        // The shorter side is used, so rotation does not change the result. At 1080x2340 px and
        // density 3 it is 360 dp, so size 14 becomes 14 × 360 / 375 = 13.44. A side of 375 dp or
        // more keeps the size as given.
        float widthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return textSize * Math.min(1f, widthDp / 375f);
    }
}
