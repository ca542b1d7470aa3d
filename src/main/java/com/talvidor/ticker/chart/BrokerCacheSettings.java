/*
 * Keeps ticker page flags, per-ticker last seen ids and option chain choices in the private
 * preferences file "broker_cache_settings", through one shared instance. The file is opened lazily
 * on first access from the context that AppSettings holds, so that context must exist before any
 * getter or setter runs. Each getter returns its default while a key is absent, and every setter
 * writes with apply, which commits in the background. Keys ending in an underscore are prefixes
 * joined with a user, ticker or flag value, so each value gets its own record.
 */
package com.talvidor.ticker.chart;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * Ticker page flags and option chain choices kept across pages and restarts, in a preferences
 * file of their own. Option filter, side and strategy filter are one stored value ("all", "call"
 * or "put").
 */
public class BrokerCacheSettings {

    /**
     * Built eagerly at class load, but it touches no preferences until prefs() is first called.
     */
    private static final BrokerCacheSettings INSTANCE = new BrokerCacheSettings();

    private static final String KEY_NTV_NAME_UPDATE_TIME = "key_ntv_name_update_time";
    private static final String KEY_HKFINDER_UPDATE_TIME = "key_hkfinder_name_update_time";
    private static final String KEY_NBBO_PREFERRED = "key_nbbo_preferred";
    private static final String KEY_HAS_NTV = "key_has_ntv";
    private static final String KEY_SHOW_COUNT = "key_ticker_show_count";
    private static final String KEY_REFRESH_TIMES = "key_ticker_refresh_times";
    /**
     * The caller's id is appended to this prefix, e.g. uuid "abc" gives "key_nb_pop_checked_abc";
     * a null id is joined as the text "null".
     */
    private static final String KEY_NB_POP_CHECKED = "key_nb_pop_checked_";
    private static final String KEY_LAST_POST_ID = "key_last_post_id_";
    private static final String KEY_LAST_NEWS_ID = "key_last_news_id_";
    private static final String KEY_CRYPTO_GUIDE_SHOWN = "key_crypto_guide_shown";
    private static final String KEY_CSMI_DIALOG_SHOWN = "key_csmi_dialog_shown_";
    /**
     * A single stored value read back by getStrategyFilter, getOptionSide and
     * getSelectedOptionType, so changing one changes all three.
     */
    private static final String KEY_OPTION_FILTER = "key_option_filter";
    private static final String KEY_DELAY_HINT_SHOWN = "key_option_delay_hint_shown_";
    private static final String KEY_TRADE_TIP_CLOSED = "key_option_trade_tip_closed";
    private static final String KEY_LIST_MODE = "key_option_list_mode";
    private static final String KEY_SORT_TYPE = "key_option_sort_type";
    private static final String KEY_EXPIRY_FILTER = "key_option_expiry_filter";
    private static final String KEY_NBBO_MODE = "key_nbbo_mode";
    private static final String KEY_TOTAL_VIEW_ENABLED = "key_total_view_enabled";

    /**
     * Null until the first prefs() call, which assigns it under the instance lock.
     */
    private SharedPreferences preferences;

    public static BrokerCacheSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that threads racing on the first access see a single assignment of the
     * field.
     */
    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppSettings.getInstance().getContext().getSharedPreferences("broker_cache_settings", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * A time that was never set reads as 0.
     */
    private long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getNtvNameUpdateTime() {
        return getLong(KEY_NTV_NAME_UPDATE_TIME);
    }

    public void setNtvNameUpdateTime(long time) {
        putLong(KEY_NTV_NAME_UPDATE_TIME, time);
    }

    /**
     * Despite the name, this reads the hkfinder name update time, the same key setLastUpdateTime
     * writes.
     */
    public long getLastUpdateTime() {
        return getLong(KEY_HKFINDER_UPDATE_TIME);
    }

    public void setLastUpdateTime(long time) {
        putLong(KEY_HKFINDER_UPDATE_TIME, time);
    }

    /**
     * Separate from isNbboMode, which keeps its own key.
     */
    public boolean isNbboPreferred() {
        return getBoolean(KEY_NBBO_PREFERRED, false);
    }

    /**
     * The BBO detail ("bright") view is the one shown when NBBO is preferred.
     */
    public boolean isBright() {
        return isNbboPreferred();
    }

    public void setNbboPreferred(boolean preferred) {
        putBoolean(KEY_NBBO_PREFERRED, preferred);
    }

    public void setHasNtv(boolean hasNtv) {
        putBoolean(KEY_HAS_NTV, hasNtv);
    }

    public int getShowCount() {
        return getInt(KEY_SHOW_COUNT, 0);
    }

    public void setShowCount(int count) {
        putInt(KEY_SHOW_COUNT, count);
    }

    public int getRefreshTimes() {
        return getInt(KEY_REFRESH_TIMES, 0);
    }

    public void setRefreshTimes(int times) {
        putInt(KEY_REFRESH_TIMES, times);
    }

    public boolean isNbPopChecked(String uuid) {
        return getBoolean(KEY_NB_POP_CHECKED + uuid, false);
    }

    public void setNbPopChecked(String uuid, boolean checked) {
        putBoolean(KEY_NB_POP_CHECKED + uuid, checked);
    }

    public String getLastPostId(String tickerId) {
        // Returns "" for a ticker with no saved post id.
        return getString(KEY_LAST_POST_ID + tickerId, "");
    }

    /**
     * Writes the key that getLastPostId reads, so the saved id is what that getter returns for the
     * same ticker.
     */
    public void saveCommentId(String tickerId, String postId) {
        putString(KEY_LAST_POST_ID + tickerId, postId);
    }

    public String getLastNewsId(String tickerId) {
        // Returns "" for a ticker with no saved news id.
        return getString(KEY_LAST_NEWS_ID + tickerId, "");
    }

    public void saveNewsId(String tickerId, String newsId) {
        putString(KEY_LAST_NEWS_ID + tickerId, newsId);
    }

    public boolean isCryptoGuideShown() {
        return getBoolean(KEY_CRYPTO_GUIDE_SHOWN, false);
    }

    public void setCryptoGuideShown(boolean shown) {
        putBoolean(KEY_CRYPTO_GUIDE_SHOWN, shown);
    }

    public boolean isCsmiDialogShown(String userId) {
        return getBoolean(KEY_CSMI_DIALOG_SHOWN + userId, false);
    }

    public void markCsmiDialogShown(String userId) {
        // Only ever stores true, so once marked, the dialog counts as shown for that user.
        putBoolean(KEY_CSMI_DIALOG_SHOWN + userId, true);
    }

    public void setOptionFilter(String type) {
        // Any string is stored as given; the readers fall back to "all" only while nothing has
        // been stored.
        putString(KEY_OPTION_FILTER, type);
    }

    public String getStrategyFilter() {
        return getString(KEY_OPTION_FILTER, "all");
    }

    public String getOptionSide() {
        return getStrategyFilter();
    }

    public String getSelectedOptionType() {
        return getStrategyFilter();
    }

    /**
     * One record per value of the caller's flag.
     */
    public boolean isDelayHintShown(boolean flag) {
        // The boolean is joined as text, so the two records are "key_option_delay_hint_shown_true"
        // and "key_option_delay_hint_shown_false".
        return getBoolean(KEY_DELAY_HINT_SHOWN + flag, false);
    }

    public void setDelayHintShown(boolean shown, boolean flag) {
        // The value to store comes first and the record selector second, the reverse of how the
        // key is built.
        putBoolean(KEY_DELAY_HINT_SHOWN + flag, shown);
    }

    public boolean isTradeTipClosed() {
        return getBoolean(KEY_TRADE_TIP_CLOSED, false);
    }

    public void setTradeTipClosed(boolean closed) {
        putBoolean(KEY_TRADE_TIP_CLOSED, closed);
    }

    public String getListMode() {
        // Defaults to "page" until a mode is saved.
        return getString(KEY_LIST_MODE, "page");
    }

    public void setListMode(String listMode) {
        putString(KEY_LIST_MODE, listMode);
    }

    public String getSortType() {
        // Defaults to "ASC" until a sort type is saved.
        return getString(KEY_SORT_TYPE, "ASC");
    }

    public void setSortType(String sortType) {
        putString(KEY_SORT_TYPE, sortType);
    }

    /**
     * Reads 0 while nothing is stored under the expiry filter key.
     */
    public int getExpiryFilter() {
        return getInt(KEY_EXPIRY_FILTER, 0);
    }

    public boolean isNbboMode() {
        return getBoolean(KEY_NBBO_MODE, false);
    }

    public void setNbboMode(boolean nbboMode) {
        putBoolean(KEY_NBBO_MODE, nbboMode);
    }

    public boolean isTotalViewEnabled() {
        // Off by default, so total view stays disabled until set to true.
        return getBoolean(KEY_TOTAL_VIEW_ENABLED, false);
    }

    public void setTotalViewEnabled(boolean enabled) {
        putBoolean(KEY_TOTAL_VIEW_ENABLED, enabled);
    }
}
