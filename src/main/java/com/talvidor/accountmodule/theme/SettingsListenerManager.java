package com.talvidor.accountmodule.theme;

import com.talvidor.accountmodule.settings.prefs.SettingsRequestHelper;

/**
 * Base of the settings managers: reads and writes their preferences in the app's settings store
 * (SettingsRequestHelper). getPref/putPref take the value's own type, so a manager can keep its
 * cached fields as String, Integer or Boolean.
 */
public abstract class SettingsListenerManager {

    protected String getString(String key, String def) {
        return SettingsRequestHelper.getInstance().getString(key, def);
    }

    protected void putString(String key, String value) {
        SettingsRequestHelper.getInstance().putString(key, value);
    }

    protected boolean getBoolean(String key, boolean def) {
        return SettingsRequestHelper.getInstance().getBoolean(key, def);
    }

    protected void putBoolean(String key, boolean value) {
        SettingsRequestHelper.getInstance().putBoolean(key, value);
    }

    protected String getPref(String key, String def) {
        return getString(key, def);
    }

    protected int getPref(String key, int def) {
        return SettingsRequestHelper.getInstance().getInt(key, def);
    }

    protected boolean getPref(String key, boolean def) {
        return getBoolean(key, def);
    }

    protected void putPref(String key, String value) {
        putString(key, value);
    }

    protected void putPref(String key, int value) {
        SettingsRequestHelper.getInstance().putInt(key, value);
    }

    protected void putPref(String key, boolean value) {
        putBoolean(key, value);
    }
}
