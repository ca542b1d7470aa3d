package com.talvidor.library.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.talvidor.library.base.util.KeyValueCache;

/**
 * The trade library's session switches: whether account amounts are masked, the trade token (the
 * trade session that unlocks the account pages), and the host app's colour scheme and language
 * (from AppEnvironment).
 */
public class AccountMaskSwitch {

    private static final String KEY_MASK = "show_market_value";

    public static Context context;

    private static AppEnvironment environment;
    private static String tradeToken;

    private AccountMaskSwitch() {
    }

    public static void init(Application application, AppEnvironment appEnvironment) {
        context = application;
        environment = appEnvironment;
    }

    // ---- colour scheme and language from the host app

    /**
     * The host's up/down colour scheme (AppEnvironment.getThemeType()).
     */
    public static int getColorScheme() {
        return environment == null ? 0 : environment.getThemeType();
    }

    public static int getMaskStyle() {
        return getColorScheme();
    }

    public static int getState() {
        return getColorScheme();
    }

    public static int currentState() {
        return getColorScheme();
    }

    /**
     * The colour scheme as the "extra" value that trade H5 pages take.
     */
    public static String getMaskValue() {
        return String.valueOf(getColorScheme());
    }

    public static String current() {
        return getMaskValue();
    }

    public static String getLanguage() {
        return environment == null ? null : environment.getLanguage();
    }

    public static String getLanguageCode() {
        return getLanguage();
    }

    /**
     * The mobile country code of the device's network, or "" when there is none.
     */
    public static String getMcc() {
        if (context == null) return "";
        int mcc = context.getResources().getConfiguration().mcc;
        return mcc == 0 ? "" : String.valueOf(mcc);
    }

    // ---- amount masking

    /**
     * True while amounts are hidden; the stored value is "1" when they are shown.
     */
    public static boolean isMaskEnabled() {
        if (context == null) return false;
        return !"1".equals(KeyValueCache.getInstance(context).getString(KEY_MASK, "1"));
    }

    public static boolean isEnabled() {
        return isMaskEnabled();
    }

    public static boolean isOn() {
        return isMaskEnabled();
    }

    public static boolean isMaskOn() {
        return isMaskEnabled();
    }

    public static boolean isMasked() {
        return isMaskEnabled();
    }

    public static boolean isAccountMasked() {
        return isMaskEnabled();
    }

    public static void setEnabled(boolean enabled) {
        if (context == null) return;
        KeyValueCache.getInstance(context).putString(KEY_MASK, enabled ? "0" : "1");
    }

    // ---- trade token

    public static void saveTradeToken(String token) {
        tradeToken = token;
    }

    public static void setTradeToken(String token) {
        tradeToken = token;
    }

    public static void updateTradeToken(String token) {
        tradeToken = token;
    }

    public static String getTradeToken() {
        return tradeToken;
    }

    public static String getToken() {
        return tradeToken;
    }

    public static String getSessionToken() {
        return tradeToken;
    }

    public static String getValue() {
        return tradeToken;
    }

    /**
     * A token counts as expired once it has been cleared (the server's token-expire reply clears it).
     */
    public static boolean isTradeTokenExpired() {
        return TextUtils.isEmpty(tradeToken);
    }

    public static boolean isTokenExpired() {
        return isTradeTokenExpired();
    }

    // ---- the trade session as the account pages ask for it (empty: locked, nothing loads)

    public static void setAccount(String token) {
        tradeToken = token;
    }

    public static String getAccountId() {
        return tradeToken;
    }

    public static String getAccountMask() {
        return tradeToken;
    }

    public static String getMaskedText() {
        return tradeToken;
    }
}
