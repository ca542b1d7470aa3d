/*
 * Stores cached server strings and longs in the "cache_store" SharedPreferences file through a
 * shared singleton. The file is opened lazily with the context held by AppSettings, so
 * AppSettings.init must run before first use.
 */
package com.talvidor.networkapi.logging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file of its own for cached server data, apart from AppSettings.
 */
public final class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    private SharedPreferences preferences;

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so the file is opened only once. Later calls reuse the cached instance, even if
     * AppSettings.init runs again with a new context.
     */
    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppSettings.getInstance().getContext().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getString(String key) {
        // Missing keys read as "", as in AppSettings.getString.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
