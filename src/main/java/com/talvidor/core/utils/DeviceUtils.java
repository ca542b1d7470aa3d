package com.talvidor.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.talvidor.core.framework.BaseApplication;

import java.util.Locale;

/**
 * The device and its language: id, type, pad or phone, locale.
 */
public class DeviceUtils {
    private static String deviceId;

    /**
     * The id the servers know this device by: the network client's, else the system's Android id.
     */
    public static String getDeviceId() {
        if (BaseApplication.apiClient != null && !TextUtils.isEmpty(BaseApplication.apiClient.getDeviceId())) {
            return BaseApplication.apiClient.getDeviceId();
        }
        if (deviceId == null && BaseApplication.instance != null) {
            deviceId = Settings.Secure.getString(BaseApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * "wb_pad" on a pad, else "wb_phone".
     */
    public static String getDeviceType() {
        return isPad() ? "wb_pad" : "wb_phone";
    }

    public static String getPhoneBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * Whether the system font scale is the default one (1.0), so text needs no size adjustment.
     */
    public static boolean useDefaultTextSize() {
        return Resources.getSystem().getConfiguration().fontScale == 1f;
    }

    public static boolean isPad() {
        return BaseApplication.instance != null && BaseApplication.instance.isPad();
    }

    /**
     * A foldable phone opened up: not run as a pad, yet its screen is as wide as a tablet's
     * (smallest width 600dp or more).
     */
    public static boolean isFoldScreen() {
        Resources res = BaseApplication.instance != null ? BaseApplication.instance.getResources() : Resources.getSystem();
        return !isPad() && res.getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isSmallScreen() {
        Resources res = BaseApplication.instance != null ? BaseApplication.instance.getResources() : Resources.getSystem();
        return res.getConfiguration().screenWidthDp < 360;
    }

    /**
     * A narrow window: less than a tablet's width (600dp), as a pad in split screen or a phone.
     */
    public static boolean isCompactMode() {
        Resources res = BaseApplication.instance != null ? BaseApplication.instance.getResources() : Resources.getSystem();
        return res.getConfiguration().screenWidthDp < 600;
    }

    /**
     * Whether the device is identified to the servers: reads (and keeps) its id.
     */
    public static boolean checkDevice() {
        return !TextUtils.isEmpty(getDeviceId());
    }

    public static boolean isLandscape() {
        Resources res = BaseApplication.instance != null ? BaseApplication.instance.getResources() : Resources.getSystem();
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isCnRegion() {
        return BaseApplication.instance != null && BaseApplication.instance.isCnRegion();
    }

    public static Locale getLocale() {
        return BaseApplication.locale != null ? BaseApplication.locale : Locale.getDefault();
    }

    /**
     * The locale of a language setting such as "zh-Hant", "zh_CN" or "en"; the current one when
     * name is empty.
     */
    public static Locale getLocale(String name) {
        if (TextUtils.isEmpty(name)) {
            return getLocale();
        }
        return Locale.forLanguageTag(name.replace('_', '-'));
    }

    /**
     * The app's language code, such as "en", "zh" or "ja".
     */
    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * Suffix for keys of data cached per device setting: the app's locale, such as "en_US", so a
     * language change does not serve entries built for the old one.
     */
    public static String getKeySuffix() {
        return getLocale().toString();
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    /**
     * Whether the app runs in the language of its default resources, English.
     */
    public static boolean isDefaultLocale() {
        return "en".equals(getLanguage());
    }

    public static boolean isTraditionalChinese() {
        Locale locale = getLocale();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }

    public static boolean isSimplifiedChinese() {
        return isChinese() && !isTraditionalChinese();
    }

    /**
     * Chinese, Japanese and Korean write without spaces between words.
     */
    public static boolean isCjkLocale() {
        String language = getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }

    public static boolean is24HourFormat() {
        return BaseApplication.instance == null || DateFormat.is24HourFormat(BaseApplication.instance);
    }

    /**
     * True when the device writes dates with the year first (2024/01/31).
     */
    public static boolean isYearFirstDateFormat() {
        if (BaseApplication.instance == null) {
            return false;
        }
        char[] order = DateFormat.getDateFormatOrder(BaseApplication.instance);
        return order.length > 0 && order[0] == 'y';
    }

    /**
     * True when amounts are counted in ten-thousands (Chinese and Japanese number words) rather
     * than in thousands and millions.
     */
    public static boolean useAlternateUnit() {
        String language = getLanguage();
        return "zh".equals(language) || "ja".equals(language);
    }

    /**
     * True when the device writes dates with the month first (01/31/2024).
     */
    public static boolean useMonthFirstDate() {
        if (BaseApplication.instance == null) {
            return false;
        }
        char[] order = DateFormat.getDateFormatOrder(BaseApplication.instance);
        return order.length > 0 && order[0] == 'M';
    }

    /**
     * Makes name the app's language and applies it to context's resources.
     */
    public static void setLocale(Context context, String name) {
        BaseApplication.locale = getLocale(name);
        if (context != null) {
            applyLanguage(context.getResources(), name);
        }
    }

    /**
     * True when context's resources already use the language name.
     */
    public static boolean isCached(Context context, String name) {
        if (context == null) {
            return true;
        }
        Locale locale = getLocale(name);
        Locale current = context.getResources().getConfiguration().getLocales().get(0);
        return locale.equals(current);
    }

    /**
     * Makes context's resources use the language name.
     */
    public static void cache(Context context, String name) {
        applyLanguage(context, name);
    }

    public static void applyLanguage(Context context, String name) {
        if (context != null) {
            applyLanguage(context.getResources(), name);
        }
    }

    public static void applyLanguage(Resources resources, String name) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocale(name));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources use the app's language.
     */
    public static Context wrapLocale(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return context.createConfigurationContext(configuration);
    }

    /**
     * True for languages written without word hyphenation (Chinese, Japanese, Korean): a line cut
     * mid-word gets no hyphen there.
     */
    public static boolean skipHyphen() {
        String language = getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }
}
