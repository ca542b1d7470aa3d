/*
 * Static helpers that turn an integer order-type code into its button label, text size, vertical
 * padding, text colour and pressed/normal background. Codes 0 to 5 form the basic group and 1001
 * to 1003 the quick group. getTextSize, getVerticalPadding and getTextColor give every code in a
 * group the same value and use defaults for codes outside both groups. Basic backgrounds pass
 * through wrappers that end in getThemedBackground and createGradientDrawable, which take a
 * sign-based colour pair from ColorUtils and fade it by an alpha ratio. Quick backgrounds use a
 * fixed pair of theme colours instead.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

/**
 * 盘中一键交易按钮样式
 */
public class DayTradeStyles {

    /**
     * Each known code maps to its own string resource; any other code yields an empty label.
     */
    public static String getTypeText(Context context, int type) {
        String text;
        switch (type) {
            case 0:
                text = context.getString(R.string.JY_XD_Quick_Trade_1007);
                break;
            case 1:
                text = context.getString(R.string.JY_XD_Quick_Trade_1008);
                break;
            case 2:
                text = context.getString(R.string.JY_XD_Quick_Trade_1011);
                break;
            case 3:
                text = context.getString(R.string.JY_XD_Quick_Trade_1010);
                break;
            case 4:
                text = context.getString(R.string.JY_XD_Quick_Trade_1009);
                break;
            case 5:
                text = context.getString(R.string.JY_XD_Quick_Trade_1012);
                break;
            case 1001:
                text = context.getString(R.string.JY_XD_Quick_Trade_1013);
                break;
            case 1002:
                text = context.getString(R.string.JY_XD_Quick_Trade_1014);
                break;
            case 1003:
                text = context.getString(R.string.JY_XD_Quick_Trade_1015);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * Basic and unknown codes keep the screen-dependent size, dd14 on small screens and dd16
     * otherwise; quick codes always use dd14. The result is in pixels, matching the
     * COMPLEX_UNIT_PX unit that DayTradeButtonLayout passes with it.
     */
    public static int getTextSize(Context context, int type) {
        int size = DeviceUtils.isSmallScreen() ? context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14) : context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16);
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 1001:
            case 1002:
            case 1003:
                // 快捷区按钮
                size = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14);
                break;
        }
        return size;
    }

    /**
     * Follows the same pattern as getTextSize: dd13 on small screens and dd15 otherwise for basic
     * and unknown codes, and dd13 always for quick codes.
     */
    public static int getVerticalPadding(Context context, int type) {
        int vertical = DeviceUtils.isSmallScreen() ? context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13) : context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15);
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 1001:
            case 1002:
            case 1003:
                vertical = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13);
                break;
        }
        return vertical;
    }

    /**
     * Passes -1 as the ticker type, the same value DayTradeButtonLayout uses when no ticker is
     * bound.
     */
    public static Drawable getDefaultBackground(Context context, int type) {
        return getStateBackground(context, type, -1);
    }

    public static Drawable getStateBackground(Context context, int type, int tickerType) {
        Drawable bg = null;
        Drawable pressedBg = null;
        // Even basic codes 0, 2 and 4 use the sign-1 colour pair, and odd codes 1, 3 and 5 the
        // sign -1 pair. All of them use a corner value of 6, with full alpha when idle and 0.68
        // when pressed.
        switch (type) {
            case 0:
                bg = getTintedBackground(context, 6, 1.0f, tickerType);
                pressedBg = getTintedBackground(context, 6, 0.68f, tickerType);
                break;
            case 1:
                bg = getOutlineTintedBackground(context, 6, 1.0f, tickerType);
                pressedBg = getOutlineTintedBackground(context, 6, 0.68f, tickerType);
                break;
            case 2:
                bg = getTintedBackground(context, 6, 1.0f, tickerType);
                pressedBg = getTintedBackground(context, 6, 0.68f, tickerType);
                break;
            case 3:
                bg = getOutlineTintedBackground(context, 6, 1.0f, tickerType);
                pressedBg = getOutlineTintedBackground(context, 6, 0.68f, tickerType);
                break;
            case 4:
                bg = getTintedBackground(context, 6, 1.0f, tickerType);
                pressedBg = getTintedBackground(context, 6, 0.68f, tickerType);
                break;
            case 5:
                bg = getOutlineTintedBackground(context, 6, 1.0f, tickerType);
                pressedBg = getOutlineTintedBackground(context, 6, 0.68f, tickerType);
                break;
            case 1001:
            case 1002:
            case 1003:
                // 快捷区按钮背景
                bg = DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TL_BR, new float[]{6.0f},
                        new int[]{ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd014),
                                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd013)});
                // The pressed quick variant passes both theme colours through applyAlpha with 0.8.
                pressedBg = DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TL_BR, new float[]{6.0f},
                        new int[]{DensityUtils.applyAlpha(0.8f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd014)),
                                DensityUtils.applyAlpha(0.8f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd013))});
                break;
        }
        StateListDrawable bgStates = new StateListDrawable();
        // The pressed entry must come before the empty state set, because StateListDrawable uses
        // the first matching entry and an empty set matches every state. If the two were reversed,
        // the pressed look would never show.
        bgStates.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        bgStates.addState(new int[0], bg);
        return bgStates;
    }

    public static Drawable getSolidBackground(Context context, int type, int tickerType) {
        return getThemedBackground(context, 1, type, 1.0f, tickerType);
    }

    public static Drawable getOutlineBackground(Context context, int type, int tickerType) {
        return getThemedBackground(context, -1, type, 1.0f, tickerType);
    }

    /**
     * Both tinted wrappers pass the sign 1 or -1 as the opacity argument and forward density
     * unchanged.
     */
    public static Drawable getTintedBackground(Context context, int density, float alpha, int tickerType) {
        return getThemedBackground(context, 1, density, alpha, tickerType);
    }

    public static Drawable getOutlineTintedBackground(Context context, int density, float alpha, int tickerType) {
        return getThemedBackground(context, -1, density, alpha, tickerType);
    }

    /**
     * Uses the fixed theme colours nc612 and nc606 instead of the sign-based ColorUtils pair.
     */
    public static Drawable getGradientBackground(Context context, int density, float alpha) {
        int startColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc612);
        int endColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc606);
        return createGradientDrawable(startColor, endColor, density, alpha);
    }

    /**
     * Start and end colours are those of the opacity's sign (1 rise, -1 fall); every ticker type
     * uses the same colours.
     */
    public static Drawable getThemedBackground(Context context, int opacity, int density, float alpha, int tickerType) {
        int startColor = ColorUtils.getGradientStartColor(context, opacity);
        int endColor = ColorUtils.getGradientEndColor(context, opacity);
        return createGradientDrawable(startColor, endColor, density, alpha);
    }

    /**
     * Both colours are scaled by the same alpha ratio, so 0.68 fades start and end equally. The
     * gradient runs left to right, and density is used as the corner radius.
     */
    public static Drawable createGradientDrawable(int startColor, int endColor, int density, float alpha) {
        return new DrawableUtils.GradientDrawableBuilder()
                .setColors(new int[]{ThemeUtils.applyAlphaRatio(alpha, startColor), ThemeUtils.applyAlphaRatio(alpha, endColor)})
                .setGradientType(GradientDrawable.LINEAR_GRADIENT)
                .setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .setCornerRadius((float) density)
                .build();
    }

    /**
     * Unknown codes keep nc301; basic codes use c312 and quick codes cg006.
     */
    public static int getTextColor(Context context, int type) {
        int textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301);
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312);
                break;
            case 1001:
            case 1002:
            case 1003:
                // 快捷区按钮文字
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);
                break;
        }
        return textColor;
    }
}
