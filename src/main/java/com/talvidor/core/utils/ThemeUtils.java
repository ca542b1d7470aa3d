/*
 * Resolves colours, drawables, dimensions and style resources from the current theme, and maps an
 * integer theme mode to resources and flags. The mode is read from PreferenceService.getCount()
 * through ServiceRegistry on each call. Modes 0 to 3 are handled: 0 counts as default and dark, 1
 * as light, 2 as black and dark, and 3 as Japan and light family. Attribute lookups go through
 * Context.getTheme().resolveAttribute, and the alpha helpers all end in composeColorAlpha. Style
 * choice also depends on NightModeUtils.isNightModeEnabled(), which selects the ForCurve styles.
 */
package com.talvidor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.resource.R;

public class ThemeUtils {
    private static PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);

    /**
     * Returns black for a null context. Returns red when the attribute resolves neither to a
     * resource id nor to an inline colour of one of the four ARGB/RGB types, so a missing or
     * non-colour attribute comes back red. A resource id is read through ContextCompat.getColor;
     * an inline colour is taken from typedValue.data.
     */
    public static int resolveThemeColor(Context context, int attrId) {
        if (context == null) {
            return Color.BLACK;
        }
        int color = Color.RED;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(attrId, typedValue, true);
            if (typedValue.resourceId != 0) {
                color = ContextCompat.getColor(context, typedValue.resourceId);
            } else {
                if (typedValue.type == TypedValue.TYPE_INT_COLOR_ARGB8
                        || typedValue.type == TypedValue.TYPE_INT_COLOR_RGB8
                        || typedValue.type == TypedValue.TYPE_INT_COLOR_ARGB4
                        || typedValue.type == TypedValue.TYPE_INT_COLOR_RGB4) {
                    color = typedValue.data;
                }
            }
        }
        return color;
    }

    public static int resolveThemeColorAlpha(Context context, int attrId, int alpha) {
        int color = resolveThemeColor(context, attrId);
        return composeColorAlpha(alpha, color);
    }

    public static int resolveThemeColorAlphaRatio(Context context, int attrId, float alphaRatio) {
        int color = resolveThemeColor(context, attrId);
        return applyAlphaRatio(alphaRatio, color);
    }

    /**
     * The ratio is scaled to 0..255 and truncated, e.g. 0.5 gives (int) 127.5 = 127. Ratios above
     * 1 or below 0 are not clamped before composeColorAlpha.
     */
    public static int applyAlphaRatio(float alphaRatio, int color) {
        return composeColorAlpha((int) (alphaRatio * 255), color);
    }

    /**
     * The resolved resourceId is passed on even when it is 0, which is the case when the attribute
     * is absent or holds an inline value rather than a reference.
     */
    public static Drawable resolveThemeDrawable(Context context, int attrId) {
        if (context == null) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(attrId, typedValue, true);
            return ContextCompat.getDrawable(context, typedValue.resourceId);
        }
        return null;
    }

    /**
     * Returns 0 for a null context or a null theme, and also when the attribute holds an inline
     * value instead of a reference.
     */
    public static int resolveThemeResourceId(Context context, int attrId) {
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            theme.resolveAttribute(attrId, typedValue, true);
        }
        return typedValue.resourceId;
    }

    /**
     * Any exception becomes 0. This covers a null context, which fails at getResources, and a
     * resource id of 0.
     */
    public static int resolveThemeDimenPixelSize(Context context, int attrId) {
        try {
            int resId = resolveThemeResourceId(context, attrId);
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * arrayId names an array resource, not a theme attribute, and entries that are not references
     * come back as 0. The TypedArray is recycled only after every id is copied out, because it
     * must not be read once it is returned to the pool.
     */
    public static int[] resolveThemeResourceIds(Context context, int arrayId) {
        TypedArray ta = context.getResources().obtainTypedArray(arrayId);
        int[] resourceIds = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            resourceIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return resourceIds;
    }

    /**
     * Returns one pixel size per attribute, in the same order and length. A failing entry yields 0
     * without stopping the loop.
     */
    public static int[] resolveDimenPixelSizes(Context context, int[] attrIds) {
        int[] sizes = new int[attrIds.length];
        for (int i = 0; i < attrIds.length; i++) {
            sizes[i] = resolveThemeDimenPixelSize(context, attrIds[i]);
        }
        return sizes;
    }

    /**
     * These text and accent getters resolve against BaseApplication's current context, so the
     * result follows that context's theme.
     */
    public static int getTextColorPrimary() {
        return resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c302);
    }

    public static int getTextColorSecondary() {
        return resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.nc401);
    }

    public static int getTextColorTertiary() {
        return resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c301);
    }

    public static int getAccentColor() {
        return resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c609);
    }

    public static int getTextColorQuinary() {
        return resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.c623);
    }

    /**
     * Modes 0 and 2, the dark modes per isDarkTheme, get the dark icon; every other value,
     * including unknown modes, gets the light one.
     */
    public static int getPhoneIconRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        if (isDarkTheme(themeMode)) {
            return R.drawable.phone_dark;
        } else {
            return R.drawable.phone_light;
        }
    }

    public static int getEmailIconRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        if (isDarkTheme(themeMode)) {
            return R.drawable.email_dark;
        } else {
            return R.drawable.email_light;
        }
    }

    /**
     * Makes the same choice as getPhoneIconRes, written as a switch: modes 0 and 2 pick the dark
     * drawable and anything else picks the light one.
     */
    public static int getWechatIconRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        switch (themeMode) {
            case 0:
                return R.drawable.wechat_dark;
            case 2:
                return R.drawable.wechat_dark;
            default:
                return R.drawable.wechat_light;
        }
    }

    public static int getGoogleIconRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        switch (themeMode) {
            case 0:
                return R.drawable.google_dark;
            case 2:
                return R.drawable.google_dark;
            default:
                return R.drawable.google_light;
        }
    }

    public static int getFacebookIconRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        switch (themeMode) {
            case 0:
                return R.drawable.fb_dark;
            case 2:
                return R.drawable.fb_dark;
            default:
                return R.drawable.fb_light;
        }
    }

    /**
     * Modes 1 and 3 share the light colour, and any value outside 0 to 3 falls to the separate
     * other resource instead of a light or dark one.
     */
    public static int getSwitchBackColorRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        switch (themeMode) {
            case 0:
                return R.color.ksw_md_back_color_dark;
            case 1:
                return R.color.ksw_md_back_color_light;
            case 2:
                return R.color.ksw_md_back_color_black;
            case 3:
                return R.color.ksw_md_back_color_light;
            default:
                return R.color.ksw_md_back_color_other;
        }
    }

    public static int getSwitchThumbRes() {
        int themeMode = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
        switch (themeMode) {
            case 0:
                return R.drawable.switchbutton_md_thumb_dark;
            case 1:
                return R.drawable.switchbutton_md_thumb_light;
            case 2:
                return R.drawable.switchbutton_md_thumb_black;
            case 3:
                return R.drawable.switchbutton_md_thumb_light;
            default:
                return R.drawable.switchbutton_md_thumb_other;
        }
    }

    /**
     * Whether the activity's content lays out under the status bar (translucent status bar or a
     * full-screen layout), so it takes the bar's height itself.
     */
    public static boolean isImmersive(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * A missing PreferenceService makes this and the other ThemeActive checks return false rather
     * than throw.
     */
    public static boolean isDarkThemeActive() {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return themeService != null && isDarkTheme(themeService.getCount());
    }

    /**
     * Black gives 0.16 and default (mode 0) gives 0.08. Light, Japan, unknown modes and a missing
     * service all get 0.05.
     */
    public static float getOverlayAlpha() {
        if (isBlackThemeActive()) {
            return 0.16f;
        }
        if (isDefaultThemeActive()) {
            return 0.08f;
        }
        return 0.05f;
    }

    /**
     * Follows the same fall-through as getOverlayAlpha with stronger values: 0.16, 0.12, then
     * 0.08.
     */
    public static float getOverlayAlphaStrong() {
        if (isBlackThemeActive()) {
            return 0.16f;
        }
        if (isDefaultThemeActive()) {
            return 0.12f;
        }
        return 0.08f;
    }

    public static boolean isLightFamilyThemeActive() {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return themeService != null && isLightFamilyTheme(themeService.getCount());
    }

    /**
     * The Japan look (its own refresh header and colours) is used when the app runs for the
     * Japan region.
     */
    public static boolean isJapanStyle() {
        return com.talvidor.core.framework.BaseApplication.instance != null
                && com.talvidor.core.framework.BaseApplication.instance.isJpRegion();
    }

    /** The glow behind a selected bottom-tab icon is drawn only in the default theme. */
    public static boolean isHaloAvailable() {
        return isDefaultThemeActive();
    }

    /**
     * Highlight mode: in the black theme order buttons are drawn in one flat highlight colour
     * and without a shadow.
     */
    public static boolean isHighlightMode() {
        return isBlackThemeActive();
    }

    /**
     * The colour of an order leg's action: 1 buys, -1 sells.
     */
    public static int getActionColor(Context context, int action) {
        // Any positive action is treated as a buy, and zero or a negative value as a sell. The
        // last argument to getOrderActionColor is always false here.
        return ColorUtils.getOrderActionColor(context, action > 0, false);
    }

    public static boolean isDefaultThemeActive() {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return themeService != null && isDefaultTheme(themeService.getCount());
    }

    public static boolean isJapanThemeActive() {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return themeService != null && isJapanTheme(themeService.getCount());
    }

    public static boolean isBlackThemeActive() {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return themeService != null && isBlackTheme(themeService.getCount());
    }

    public static boolean isLightThemeActive() {
        PreferenceService themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return themeService != null && isLightTheme(themeService.getCount());
    }

    /**
     * Without a PreferenceService the dark style is used, the same as for mode 0 or any
     * unrecognised mode.
     */
    public static int getCurrentThemeStyle() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService == null) {
            return getDarkThemeStyle();
        }
        int themeMode = preferenceService.getCount();
        return getThemeStyleRes(themeMode);
    }

    /**
     * Night mode swaps each base style for a ForCurve style, e.g. mode 2 gives ThemeBlackForCurve
     * with night mode on and ThemeBlack with it off. Mode 3 maps to ThemeLightForCurve under night
     * mode, so ThemeJapan is used only with night mode off.
     */
    public static int getThemeStyleRes(int themeMode) {
        int style;
        final boolean isDarkModeEnabled = NightModeUtils.isNightModeEnabled();
        if (themeMode == 1) {
            if (isDarkModeEnabled) {
                style = R.style.ThemeLightForCurve;
            } else {
                style = R.style.ThemeLight;
            }
        } else if (themeMode == 2) {
            if (isDarkModeEnabled) {
                style = R.style.ThemeBlackForCurve;
            } else {
                style = R.style.ThemeBlack;
            }
        } else if (themeMode == 3) {
            if (isDarkModeEnabled) {
                style = R.style.ThemeLightForCurve;
            } else {
                style = R.style.ThemeJapan;
            }
        } else {
            style = getDarkThemeStyle();
        }
        return style == -1 ? getDarkThemeStyle() : style;
    }

    /**
     * Follows the light, black and dark split: modes 1 and 3 share the light style, 2 gets the
     * black one, and 0 or any other value gets the dark one. Night mode is not consulted here or
     * in the two variants below.
     */
    public static int getTransparentThemeRes(int themeMode) {
        if (themeMode == 1 || themeMode == 3) {
            return R.style.ThemeLight_Transparent;
        } else if (themeMode == 2) {
            return R.style.ThemeBlack_Transparent;
        } else {
            return R.style.ThemeDark_Transparent;
        }
    }

    public static int getTransparentNoTitleThemeRes(int themeMode) {
        if (themeMode == 1 || themeMode == 3) {
            return R.style.ThemeLight_TransparentNoFullscreenNoTitle;
        } else if (themeMode == 2) {
            return R.style.ThemeBlack_TransparentNoFullscreenNoTitle;
        } else {
            return R.style.ThemeDark_TransparentNoFullscreenNoTitle;
        }
    }

    public static int getTransparentFullscreenThemeRes(int themeMode) {
        if (themeMode == 1 || themeMode == 3) {
            return R.style.ThemeLight_TransparentFullscreenNoTitleReal;
        } else if (themeMode == 2) {
            return R.style.ThemeBlack_TransparentFullscreenNoTitleReal;
        } else {
            return R.style.ThemeDark_TransparentFullscreenNoTitleReal;
        }
    }

    /**
     * This is the shared fallback for mode 0, unknown modes and a missing service.
     */
    private static int getDarkThemeStyle() {
        return NightModeUtils.isNightModeEnabled() ? R.style.ThemeDarkForCurve : R.style.ThemeDark;
    }

    /**
     * Unlike the text-colour getters, this resolves against the application object's theme, not
     * the current context's.
     */
    public static int getThemeAccentColor() {
        return resolveThemeColor(BaseApplication.instance, R.attr.zx008);
    }

    /**
     * Black gives 0.20, default 0.16, and every other case 0.08. getShadowAlphaStrong below uses
     * 0.18, 0.12 and 0.08 in the same order.
     */
    public static float getShadowAlpha() {
        if (isBlackThemeActive()) {
            return 0.20f;
        }
        if (isDefaultThemeActive()) {
            return 0.16f;
        }
        return 0.08f;
    }

    public static float getShadowAlphaStrong() {
        if (isBlackThemeActive()) {
            return 0.18f;
        }
        if (isDefaultThemeActive()) {
            return 0.12f;
        }
        return 0.08f;
    }

    /**
     * Replaces the alpha byte and keeps the RGB bits, e.g. alpha 0x80 with colour 0xFF112233 gives
     * 0x80112233. Alpha is not clamped: only its low 8 bits survive the shift, so 256 gives alpha
     * 0 and -1 gives 0xFF.
     */
    public static int composeColorAlpha(int alpha, int color) {
        int alphaApplied = alpha << 24;
        int rgb = color & 0x00ffffff;
        return alphaApplied | rgb;
    }

    public static boolean isLightFamilyTheme(int themeMode) {
        return themeMode == 1 || themeMode == 3;
    }

    public static boolean isDarkTheme(int themeMode) {
        return themeMode == 0 || themeMode == 2;
    }

    public static boolean isBlackTheme(int themeMode) {
        return themeMode == 2;
    }

    public static boolean isDefaultTheme(int themeMode) {
        return themeMode == 0;
    }

    public static boolean isLightTheme(int themeMode) {
        return themeMode == 1;
    }

    public static boolean isJapanTheme(int themeMode) {
        return themeMode == 3;
    }
}
