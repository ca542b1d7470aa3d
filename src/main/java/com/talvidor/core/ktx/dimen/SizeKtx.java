package com.talvidor.core.ktx.dimen;

import android.content.Context;
import android.content.res.Resources;

import com.talvidor.core.framework.BaseApplication;

/**
 * Size conversions for Java callers, all against the app's display metrics unless a context is given.
 */
public final class SizeKtx {

    private SizeKtx() {
    }

    private static float density(Context context) {
        if (context == null) {
            context = BaseApplication.instance;
        }
        return context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp, null);
    }

    public static int dpToPx(float dp) {
        return dpToPx(dp, null);
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * density(context));
    }

    /** Same as dpToPx; the name a Kotlin property getter would have. */
    public static int getDpToPx(int dp) {
        return dpToPx(dp);
    }

    /** A padding of the given dp in pixels. */
    public static int pad(int dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        Context context = BaseApplication.instance;
        return context != null ? context.getResources().getDisplayMetrics().widthPixels
                : Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
