/*
 * Picks rise, decline and no-change colors for trade screens according to
 * AccountMaskSwitch.getColorScheme. Schemes 0, 1 and 3 are recognized: 1 swaps the rise and
 * decline choices of 0, and 3 shares its rise choice with 0 but has its own decline choice. Any
 * other scheme logs an error and falls back to the neutral value. Context methods resolve theme
 * attributes through ThemeAttrUtils, and String methods return attribute names such as "c201".
 */
package com.talvidor.library.trade;

import android.content.Context;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.networkapi.logging.Logger2;

/**
 * theme applied to library trade
 */
@Deprecated
public final class TalvidorTradeTheme {
    /**
     * All members are static, and the private constructor keeps the class from being instantiated.
     */
    private TalvidorTradeTheme() {
    }


    /**
     * 上涨色
     */
    public static int getPositiveColor(Context context) {
        // The choice of color is left to ColorUtils with direction 1; getDeclineColor passes -1
        // and getNoChangeColor passes 0. The scheme switch used by the press and String methods is
        // not applied here.
        return ColorUtils.getChangeColor(context, 1);
    }

    /**
     * 上涨按压色
     */
    public static int getPositivePressColor(Context context) {
        // The scheme is read again for each comparison. For press colors, scheme 1 gives c406 and
        // schemes 0 and 3 give c407; getDeclinePressColor mirrors this with 1 giving c407, 0
        // giving c406 and 3 giving c411.
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c406);
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c407);
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c407);
        }
        // Reached for any scheme value other than 0, 1 or 3; the press fallback is c301.
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c301);
    }

    /**
     * 上涨颜色属性值
     */
    public static String getPositiveColorAttrString() {
        // For example, scheme 1 gives "c202" and schemes 0 and 3 give "c201". Any other scheme
        // gives "c204", the same name getNoChangeColorAttrString returns.
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return "c202";
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return "c201";
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return "c201";
        }
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return "c204";
    }

    /**
     * 下跌颜色
     */
    public static int getDeclineColor(Context context) {
        return ColorUtils.getChangeColor(context, -1);
    }

    /**
     * 下跌按压色
     */
    public static int getDeclinePressColor(Context context) {
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c407);
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c406);
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c411);
        }
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c301);
    }

    /**
     * 下跌颜色属性值
     */
    public static String getDeclineColorAttrString() {
        // Scheme 1 gives "c201" and scheme 0 gives "c202", the reverse of the rise mapping. Scheme
        // 3 gives "c203", so under that scheme rise and decline are "c201" and "c203".
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return "c201";
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return "c202";
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return "c203";
        }
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return "c204";
    }

    /**
     * 不变颜色
     */
    public static int getNoChangeColor(Context context) {
        return ColorUtils.getChangeColor(context, 0);
    }


    /**
     * 不变颜色属性值
     */
    public static String getNoChangeColorAttrString() {
        // Returned for every scheme, with no check of getColorScheme.
        return "c204";
    }


    /**
     * 城市主题 上涨颜色
     */
    public static int getPositiveColorInCityTheme(Context context) {
        // The city variants use the same scheme-to-number mapping as the plain String methods,
        // with the talvidor_trade_city_ prefix on each attribute name.
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c202);
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c201);
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c201);
        }
        // The fallback talvidor_trade_city_c301 is also what getNoChangeColorInCityTheme returns, so
        // an unknown scheme renders as no change.
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c301);
    }

    /**
     * 城市主题 上涨颜色属性值
     */
    public static String getPositiveColorAttrStringInCityTheme() {
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return "talvidor_trade_city_c202";
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return "talvidor_trade_city_c201";
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return "talvidor_trade_city_c201";
        }
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return "talvidor_trade_city_c301";
    }

    /**
     * 城市主题 下跌颜色
     */
    public static int getDeclineColorInCityTheme(Context context) {
        // Scheme 1 resolves city c201, scheme 0 city c202 and scheme 3 city c203, matching
        // getDeclineColorAttrStringInCityTheme case by case.
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c201);
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c202);
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c203);
        }
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c301);
    }

    /**
     * 城市主题 下跌颜色属性值
     */
    public static String getDeclineColorAttrStringInCityTheme() {
        if (AccountMaskSwitch.getColorScheme() == 1) {
            return "talvidor_trade_city_c201";
        }
        if (AccountMaskSwitch.getColorScheme() == 0) {
            return "talvidor_trade_city_c202";
        }
        if (AccountMaskSwitch.getColorScheme() == 3) {
            return "talvidor_trade_city_c203";
        }
        // An unknown scheme yields the city c301 name, the same one
        // getNoChangeColorAttrStringInCityTheme returns.
        Logger2.error("TradeTheme", "UserSettingsData.mMarchColor is wrong.");
        return "talvidor_trade_city_c301";
    }

    /**
     * 城市主题 不变颜色
     */
    public static int getNoChangeColorInCityTheme(Context context) {
        // Does not depend on the scheme; it is the same attribute every city-theme method falls
        // back to.
        return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.talvidor_trade_city_c301);
    }


    /**
     * 城市主题 不变颜色属性值
     */
    public static String getNoChangeColorAttrStringInCityTheme() {
        return "talvidor_trade_city_c301";
    }

    /**
     * 高亮文本颜色
     */
    public static int getHighlightedTextColor(Context context) {
        // Does not depend on the color scheme; it always resolves theme attribute c609.
        return ThemeAttrUtils.getThemeColor(context, com.talvidor.resource.R.attr.c609);
    }
}
