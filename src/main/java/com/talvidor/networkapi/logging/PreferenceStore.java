/*
 * Base for typed key-value stores, each subclass on its own SharedPreferences file. The file is
 * opened lazily from AppSettings' context on the first read or write. Every put uses apply, so
 * later reads see the value at once while the disk write happens in the background.
 */
package com.talvidor.networkapi.logging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a named preferences file. A subclass names its file by overriding getPrefName,
 * getPreferenceName or getStoreName; the file is opened on first use.
 */
public abstract class PreferenceStore {

    private SharedPreferences preferences;

    /**
     * The default file name is the fully qualified class name, so two subclasses share a file only
     * if they override a name method.
     */
    protected String getStoreName() {
        return getClass().getName();
    }

    protected String getPreferenceName() {
        return getStoreName();
    }

    /**
     * The three name methods chain downward: overriding getPrefName wins over the other two, and
     * getStoreName counts only if neither method above it is overridden.
     */
    protected String getPrefName() {
        return getPreferenceName();
    }

    /**
     * Synchronized so that two threads making the first call open and cache one instance;
     * AppSettings must already hold a context by then.
     */
    protected synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = AppSettings.getInstance().getContext().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean getFlag(String key, boolean def) {
        return getBoolean(key, def);
    }

    public void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * The list is kept as JSON; an empty list comes back when nothing is stored.
     */
    public List<String> getStringList(String key) {
        // The anonymous TypeToken keeps the ArrayList<String> element type, which a plain class
        // literal would lose. A null result becomes a fresh empty list, so callers never get null.
        List<String> list = JsonUtils.fromJson(getString(key), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void putStringList(String key, List<String> list) {
        putString(key, JsonUtils.toJson(list));
    }
}
