/*
 * Reads and writes settings by preference key, as strings or booleans, and helps screens turn a
 * stored value into a position in an option list and redraw after a font change. Each getter and
 * setter switches on the key: a listed key calls the matching SettingManager accessor, and any
 * other key falls through to SettingsRequestHelper. A key must therefore sit in both the get and
 * the put switch of its type, as each listed key now does, or reads would not see writes.
 */
package com.talvidor.accountmodule.settings.prefs;

import android.app.Activity;
import android.text.TextUtils;

import com.talvidor.accountmodule.theme.SettingManager;

/**
 * The settings screens' preferences by key. Keys that SettingManager keeps go through its getters
 * and setters, so its cached values and defaults stay the ones the app reads; any other key is
 * read from and written to the settings store directly.
 */
public class FontPrefs {

    private FontPrefs() {
    }

    public static String getString(String key) {
        SettingManager manager = SettingManager.getInstance();
        // A switch on a String calls key.hashCode(), so a null key throws NullPointerException
        // here and in the other switches.
        switch (key) {
            case "app_language_pref_key":
                return manager.getLanguage();
            case "prefkey_color_scheme":
                return manager.getColorScheme();
            case "prefkey_default_chart":
                return manager.getDefaultChart();
            case "prefkey_font_scheme":
                return manager.getFontScheme();
            case "prefkey_name_symbol":
                return manager.getNameSymbol();
            case "prefkey_orderby":
                return manager.getOrderBy();
            case "prefkey_portfolio_gain":
                return manager.getPortfolioGain();
            case "prefkey_portfolio_listing":
                return manager.getPortfolioListing();
            case "prefkey_update_period_new":
                return manager.getUpdatePeriod();
            case "prefkey_notification_ringtone":
                return manager.getRingtone();
            default:
                // An unlisted key is read from the store with an empty string as the default.
                return getSettingValue(key);
        }
    }

    public static void putString(String key, String value) {
        SettingManager manager = SettingManager.getInstance();
        switch (key) {
            case "app_language_pref_key":
                manager.setLanguage(value);
                break;
            case "prefkey_color_scheme":
                manager.setColorScheme(value);
                break;
            case "prefkey_default_chart":
                manager.setDefaultChart(value);
                break;
            case "prefkey_font_scheme":
                manager.setFontScheme(value);
                break;
            case "prefkey_name_symbol":
                manager.setNameSymbol(value);
                break;
            case "prefkey_orderby":
                manager.setOrderBy(value);
                break;
            case "prefkey_portfolio_gain":
                manager.setPortfolioGain(value);
                break;
            case "prefkey_portfolio_listing":
                manager.setPortfolioListing(value);
                break;
            case "prefkey_update_period_new":
                manager.setUpdatePeriod(value);
                break;
            case "prefkey_notification_ringtone":
                manager.setRingtone(value);
                break;
            default:
                // Unlisted keys are written to the same store getString reads them from, so the
                // pair stays consistent.
                saveSettingValue(key, value);
                break;
        }
    }

    public static boolean getBoolean(String key) {
        SettingManager manager = SettingManager.getInstance();
        switch (key) {
            case "key_enable_intelligent_sort":
                return manager.isIntelligentSort();
            case "prefkey_news_open_browser":
                return manager.isNewsOpenBrowser();
            case "prefkey_auto_sleep":
                return manager.isAutoSleep();
            case "prefkey_vibration_enable":
                return manager.isVibrationEnabled();
            case "prefkey_notification_hk_login_enable":
                return manager.isHkLoginNotification();
            case "prefkey_price_alerts_enable":
                return manager.isPriceAlertsEnabled();
            default:
                // An unlisted key reads false when the store has no value for it.
                return SettingsRequestHelper.getInstance().getBoolean(key, false);
        }
    }

    public static void putBoolean(String key, boolean value) {
        SettingManager manager = SettingManager.getInstance();
        switch (key) {
            case "key_enable_intelligent_sort":
                manager.setIntelligentSort(value);
                break;
            case "prefkey_news_open_browser":
                manager.setNewsOpenBrowser(value);
                break;
            case "prefkey_auto_sleep":
                manager.setAutoSleep(value);
                break;
            case "prefkey_vibration_enable":
                manager.setVibrationEnabled(value);
                break;
            case "prefkey_notification_hk_login_enable":
                manager.setHkLoginNotification(value);
                break;
            case "prefkey_price_alerts_enable":
                manager.setPriceAlertsEnabled(value);
                break;
            default:
                SettingsRequestHelper.getInstance().putBoolean(key, value);
                break;
        }
    }

    public static void setFlag(String key, boolean value) {
        // Same routing as putBoolean, so a listed key still goes through SettingManager.
        putBoolean(key, value);
    }

    public static String getSettingValue(String key) {
        return SettingsRequestHelper.getInstance().getString(key, "");
    }

    public static void saveSettingValue(String key, String value) {
        SettingsRequestHelper.getInstance().putString(key, value);
    }

    /**
     * The position of value in values, or def when it is not there.
     */
    public static int indexOf(Object[] values, String value, int def) {
        // A null array or null value gives def at once rather than searching.
        if (values == null || value == null) {
            return def;
        }
        for (int i = 0; i < values.length; i++) {
            // Compares by toString, so CharSequence entries such as resource text match a plain
            // String; null entries are skipped and the first match wins. Example: values {"a",
            // "b"} with value "b" and def -1 gives 1, and value "c" gives -1.
            if (values[i] != null && TextUtils.equals(values[i].toString(), value)) {
                return i;
            }
        }
        return def;
    }

    public static int indexOfValue(Object[] values, String value, int def) {
        // Same search as indexOf, under the name some callers use.
        return indexOf(values, value, def);
    }

    /**
     * Shows the stored font scheme on the activity at once: it is built again, and its views read
     * the new scheme.
     */
    public static void applyFontScheme(Activity activity) {
        // A finishing activity is skipped. recreate destroys and rebuilds the activity, so any
        // state not kept in its saved instance state is lost.
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
