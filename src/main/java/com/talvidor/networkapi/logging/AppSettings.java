/*
 * Keeps app-wide flags, counters and strings in the "app_settings" SharedPreferences file, plus a
 * few per-process request flags in memory, behind one shared instance. init must run first to
 * supply the application context. The file is opened lazily by prefs() on the first read or write,
 * and every typed getter and setter goes through it. Writes use apply(), so a value is readable at
 * once from memory while the disk write happens later. Most named accessors fix a key and a
 * default over the generic get and put calls, and the set, save and similar names just forward to
 * them.
 */
package com.talvidor.networkapi.logging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app-wide settings store, one SharedPreferences file opened on first use after init. The
 * "requesting" flags are kept in memory only, for the life of the process.
 */
public final class AppSettings {

    /**
     * Name of the preferences file; changing it would leave values already stored under the old
     * name unread.
     */
    private static final String PREFS_NAME = "app_settings";

    private static final String KEY_WEBVIEW_INFLATE_ERROR = "webview_inflate_error";
    private static final String KEY_LIMIT_SCREENSHOTS = "limit_screenshots";
    private static final String KEY_ROOT_WARNING = "root_warning_enabled";
    private static final String KEY_EXPIRE_DIALOG_SHOWN = "option_expire_dialog_shown";
    private static final String KEY_OPTION_GUIDE_SHOWN = "option_guide_shown";
    private static final String KEY_RESET_PROMPT_SHOWN = "simulated_reset_prompt_shown";
    private static final String KEY_SPEECH_HINT_DONE = "trade_speech_hint_done";
    private static final String KEY_TAB_SHOWN_COUNT = "trade_tab_shown_count";
    private static final String KEY_LV2_END_TIME = "lv2_free_end_time";
    private static final String KEY_STATEMENT_WARN_ID = "statement_warn_id";
    /**
     * A prefix with the user key appended: user key "42" gives "option_strategy_json_42", so each
     * user keeps a separate strategy text.
     */
    private static final String KEY_STRATEGY = "option_strategy_json_";
    private static final String KEY_INDEX_STRATEGY = "option_index_strategy_json_";
    private static final String KEY_DEFAULT_STRATEGY = "option_default_strategy";
    private static final String KEY_DEFAULT_INDEX_STRATEGY = "option_default_index_strategy";
    /**
     * Prefix completed by the region text, so each region has its own flag: region "US" writes
     * "hk_ip_down_US".
     */
    private static final String KEY_HK_IP_DOWN = "hk_ip_down_";
    private static final String KEY_HK_DEVICE_DOWN = "hk_device_down";
    /**
     * Prefix completed by the region text; the one-argument setHkAgreementShown appends no region
     * text, so it writes the bare prefix key.
     */
    private static final String KEY_HK_AGREEMENT_SHOWN = "hk_agreement_shown_";
    private static final String KEY_HK_QUOTE_DELAYED = "hk_quote_delayed";
    private static final String KEY_HK_LEVEL2_ENABLED = "hk_level2_enabled";

    /**
     * Eager singleton that also serves as the lock for init, prefs() and the exchange methods.
     */
    public static final AppSettings instance = new AppSettings();

    /**
     * Null until init runs; prefs() dereferences it, so reading or writing any setting before init
     * throws a NullPointerException.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * In-memory only: both flags start false in each new process and are never written to the
     * preferences file.
     */
    private boolean hkRequesting;
    private boolean regionRequesting;
    /**
     * Exchange codes with a request in flight, touched only through the two synchronized methods
     * at the end of the class.
     */
    private final Set<String> requestingExchanges = new HashSet<>();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public static void init(Application application) {
        // Takes the same lock as prefs(), so a concurrent first read cannot interleave with
        // swapping the context and clearing the cached file.
        synchronized (instance) {
            instance.context = application.getApplicationContext();
            // The preferences are the application's: a new application reads its own.
            instance.preferences = null;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Opens the file once and caches it. It is synchronized so two threads on first use do not
     * both open it, and so it pairs with init, which clears the cache.
     */
    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public boolean hasKey(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        // apply() queues the disk write, but later reads through the same preferences object
        // already see the key as gone.
        prefs().edit().remove(key).apply();
    }

    // ---- int

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void saveInt(String key, int value) {
        putInt(key, value);
    }

    // ---- long

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        putLong(key, value);
    }

    // ---- boolean

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    // ---- string

    /**
     * Returns "" when nothing is stored.
     */
    public String getString(String key) {
        // Because the default is "", a stored empty text and a missing key read the same; hasKey
        // tells them apart.
        return prefs().getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public String getStringValue(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    /**
     * Stores an Integer, Long, Boolean or Float as itself and anything else as its text.
     */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Checks the boxed types in turn. Any other type falls to the last branch and is stored as
        // text: a Double 1.5 is stored as "1.5", to be read back with getString.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // A single apply commits whichever one change the branches made.
        editor.apply();
    }

    public void setValue(String key, Object value) {
        putValue(key, value);
    }

    // ---- WebView inflate failures: once one happened, later WebViews get a fresh configuration context

    public boolean hasWebViewInflateError() {
        return getBoolean(KEY_WEBVIEW_INFLATE_ERROR, false);
    }

    public void markWebViewInflateError() {
        putBoolean(KEY_WEBVIEW_INFLATE_ERROR, true);
    }

    public void onLayoutInflateFailed() {
        markWebViewInflateError();
    }

    public void recordCrash() {
        markWebViewInflateError();
    }

    public void reset() {
        markWebViewInflateError();
    }

    public void resetSettings() {
        markWebViewInflateError();
    }

    // ---- screen

    public boolean isLimitScreenshots() {
        // Defaults to true, so screenshots are limited until something stores false.
        return getBoolean(KEY_LIMIT_SCREENSHOTS, true);
    }

    public void setLimitScreenshots(boolean limit) {
        putBoolean(KEY_LIMIT_SCREENSHOTS, limit);
    }

    public boolean isSecureScreen() {
        return isLimitScreenshots();
    }

    /**
     * True until the user declines the rooted-device warning.
     */
    public boolean isRootCheckEnabled() {
        // Defaults to true, so the check stays on until false is stored through
        // setRootWarningShown.
        return getBoolean(KEY_ROOT_WARNING, true);
    }

    public void setRootWarningShown(boolean enabled) {
        putBoolean(KEY_ROOT_WARNING, enabled);
    }

    public boolean isCnFlavor() {
        return getBoolean("cn_flavor", false);
    }

    public boolean isChartMode() {
        return getBoolean("portfolio_chart_mode", false);
    }

    /**
     * Defaults to true, so the chart grid shows until something stores false under this inline
     * key.
     */
    public boolean isChartGridEnabled() {
        return getBoolean("app_show_chart_grid_key", true);
    }

    // ---- options

    public boolean isExpireDialogShown() {
        return getBoolean(KEY_EXPIRE_DIALOG_SHOWN, false);
    }

    public void setExpireDialogShown(boolean shown) {
        putBoolean(KEY_EXPIRE_DIALOG_SHOWN, shown);
    }

    /** Marks the cached user data as valid or stale (a login makes it stale). */
    public void setCacheValid(boolean valid) {
        putBoolean("app_cache_valid_key", valid);
    }

    /** Marks the cached app configuration as valid or stale (a login makes it stale). */
    public void setConfigValid(boolean valid) {
        putBoolean("app_config_valid_key", valid);
    }

    /**
     * True only the first time it is asked.
     */
    public boolean isGuideNeeded() {
        // The first call finds false, stores true and returns true. Every later call returns
        // false, even after a restart, because the flag is persisted.
        if (getBoolean(KEY_OPTION_GUIDE_SHOWN, false)) {
            return false;
        }
        putBoolean(KEY_OPTION_GUIDE_SHOWN, true);
        return true;
    }

    public void saveStrategyJson(String json, String userKey) {
        // The key is the prefix plus userKey, so strategies saved for different users never
        // overwrite each other.
        putString(KEY_STRATEGY + userKey, json);
    }

    public String getStrategyJson(String userKey) {
        return getString(KEY_STRATEGY + userKey);
    }

    public void saveIndexStrategyJson(String json, String userKey) {
        putString(KEY_INDEX_STRATEGY + userKey, json);
    }

    public String getIndexStrategyJson(String userKey) {
        return getString(KEY_INDEX_STRATEGY + userKey);
    }

    public void saveDefaultStrategy(String strategyName, boolean isIndex) {
        // Index and non-index defaults use separate keys, so saving one leaves the other
        // unchanged.
        putString(isIndex ? KEY_DEFAULT_INDEX_STRATEGY : KEY_DEFAULT_STRATEGY, strategyName);
    }

    public String getDefaultStrategy(String def, boolean isIndex) {
        // Returns def only when nothing is stored under the chosen key.
        return getString(isIndex ? KEY_DEFAULT_INDEX_STRATEGY : KEY_DEFAULT_STRATEGY, def);
    }

    // ---- trade

    public boolean isResetPromptNeeded() {
        // Inverts the stored flag: it returns true until markResetPromptShown stores true, then
        // false from then on.
        return !getBoolean(KEY_RESET_PROMPT_SHOWN, false);
    }

    public void markResetPromptShown() {
        putBoolean(KEY_RESET_PROMPT_SHOWN, true);
    }

    public boolean needSpeechHint() {
        // Inverts the stored flag: it returns true until clearSpeechHint stores true.
        return !getBoolean(KEY_SPEECH_HINT_DONE, false);
    }

    public void clearSpeechHint() {
        putBoolean(KEY_SPEECH_HINT_DONE, true);
    }

    public void clearPending() {
        // Forwards to clearSpeechHint, so its only effect is setting the speech-hint flag.
        clearSpeechHint();
    }

    /**
     * Counts this showing of the trade tab and returns how often it was shown before.
     */
    public int getTabShownCount() {
        // Reads and then writes back one more, so the result is the count before this call. The
        // first call reads 0, stores 1 and returns 0; the second returns 1.
        int count = getInt(KEY_TAB_SHOWN_COUNT, 0);
        putInt(KEY_TAB_SHOWN_COUNT, count + 1);
        return count;
    }

    public boolean hasStatementWarnId(String id) {
        // A null id is never a match. Otherwise the id is compared with the stored one, which
        // reads as "" when none was saved.
        return id != null && id.equals(getString(KEY_STATEMENT_WARN_ID));
    }

    public void saveStatementWarnId(String id) {
        putString(KEY_STATEMENT_WARN_ID, id);
    }

    // ---- quotes

    public void setLv2EndTime(long endTime) {
        putLong(KEY_LV2_END_TIME, endTime);
    }

    /**
     * False once the free level 2 period was ended (end time -1).
     */
    public boolean canRequestLv2Status() {
        // Only the exact value -1 blocks. A never-set end time reads as the default 0 and gives
        // true, as does any real end time.
        return getLong(KEY_LV2_END_TIME, 0L) != -1L;
    }

    public void setHkIpDown(boolean down, String region) {
        putBoolean(KEY_HK_IP_DOWN + region, down);
    }

    public void setHkIpDownFlag(boolean down, String region) {
        setHkIpDown(down, region);
    }

    public void setHkDeviceDown(boolean down) {
        putBoolean(KEY_HK_DEVICE_DOWN, down);
    }

    public void setHkDidDown(boolean down) {
        setHkDeviceDown(down);
    }

    public void setHkDidDownFlag(boolean down) {
        setHkDeviceDown(down);
    }

    public void setHkAgreementShown(boolean shown) {
        setHkAgreementShown(shown, "");
    }

    public void setHkAgreementShown(boolean shown, String region) {
        putBoolean(KEY_HK_AGREEMENT_SHOWN + region, shown);
    }

    public void setHkQuoteDelayed(boolean delayed) {
        putBoolean(KEY_HK_QUOTE_DELAYED, delayed);
    }

    public void setHkLevel2Enabled(boolean enabled) {
        putBoolean(KEY_HK_LEVEL2_ENABLED, enabled);
    }

    public boolean isHkRequesting() {
        return hkRequesting;
    }

    public void setHkRequesting(boolean requesting) {
        hkRequesting = requesting;
    }

    public boolean isRegionRequesting() {
        return regionRequesting;
    }

    public void setRegionRequesting(boolean requesting) {
        regionRequesting = requesting;
    }

    /**
     * Synchronized on the instance like setExchangeRequesting, and these are the only two methods
     * that touch the set, so it is never read while another thread changes it.
     */
    public synchronized boolean isExchangeRequesting(String exchangeCode) {
        return requestingExchanges.contains(exchangeCode);
    }

    public synchronized void setExchangeRequesting(boolean requesting, String exchangeCode) {
        // Adding a code already present or removing one that is absent changes nothing. The set
        // records whether a code has a request in flight, not how many requests it has.
        if (requesting) {
            requestingExchanges.add(exchangeCode);
        } else {
            requestingExchanges.remove(exchangeCode);
        }
    }
}
