/*
 * Keeps small settings in one private SharedPreferences file behind a lazily created singleton,
 * with typed reads that take defaults, writes that are applied at once in memory, and change
 * listeners. The first getInstance call opens the file for the whole process, and later calls
 * ignore their context. Each write opens its own editor and calls apply, so every put is committed
 * on its own rather than batched with others.
 */
package com.talvidor.library.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Optional;

/**
 * The trade library's small settings store: one SharedPreferences file shared by all callers.
 */
public class KeyValueCache {

    private static final String PREFS_NAME = "trade_key_value_cache";

    /**
     * volatile so that the double-checked locking below hands other threads a fully built
     * instance.
     */
    private static volatile KeyValueCache instance;

    private final SharedPreferences preferences;

    private KeyValueCache(Context context) {
        // Uses the application context so that the singleton does not hold on to the calling
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static KeyValueCache getInstance(Context context) {
        // Once the instance exists, the context passed in is not used.
        if (instance == null) {
            synchronized (KeyValueCache.class) {
                if (instance == null) {
                    instance = new KeyValueCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a boxed value that cannot be null here, because the default is a primitive.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Empty when nothing is stored under the key.
     */
    public Optional<Integer> getInt(String key) {
        // A plain getInt with a default cannot tell a stored 0 from a missing key: a stored 0
        // gives Optional.of(0), while a missing key gives empty.
        if (!preferences.contains(key)) {
            return Optional.empty();
        }
        return Optional.of(preferences.getInt(key, 0));
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after the put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String under its own type; anything else as its
     * string form; null removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // For example, put("k", 5L) stores a long, but put("k", 2.5) passes a Double, which falls
        // to the last branch and is stored as the string "2.5".
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
