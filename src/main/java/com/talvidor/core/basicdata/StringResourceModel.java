package com.talvidor.core.basicdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.basicdata.course.LocalizedText;
import com.talvidor.core.framework.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server-side text overrides, keyed by string name, kept in memory and cached on the device.
 * The cache is a JSON map of key to LocalizedText in the "string_resource" preferences.
 */
public class StringResourceModel {
    private static final String PREFS = "string_resource";
    private static final String KEY_MAP = "string_map";

    /** The texts loaded so far; empty until load() has run. */
    public static final Map<String, LocalizedText> stringMap = new ConcurrentHashMap<>();

    private int version;

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.instance;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fills stringMap from the device cache. */
    public void load() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        String json = prefs.getString(KEY_MAP, null);
        if (json == null) {
            return;
        }
        try {
            Map<String, LocalizedText> map = new Gson().fromJson(json,
                    new TypeToken<Map<String, LocalizedText>>() { }.getType());
            if (map != null) {
                stringMap.putAll(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Replaces the cached texts with the given map and keeps them on the device. */
    public static void save(Map<String, LocalizedText> map) {
        stringMap.clear();
        if (map != null) {
            stringMap.putAll(map);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_MAP, new Gson().toJson(stringMap)).apply();
        }
    }

    /** Drops the texts in memory and on the device. */
    public static void clearCache() {
        stringMap.clear();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_MAP).apply();
        }
    }

    /** Reloads the texts from the device cache. */
    public static void refresh() {
        stringMap.clear();
        new StringResourceModel().load();
    }
}
