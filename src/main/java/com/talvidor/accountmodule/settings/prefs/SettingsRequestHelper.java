/*
 * Eagerly created singleton PreferenceStore whose getStoreName returns null. PreferenceStore
 * decides how that null is used.
 */
package com.talvidor.accountmodule.settings.prefs;

import com.talvidor.networkapi.logging.PreferenceStore;

public class SettingsRequestHelper extends PreferenceStore {
    private static SettingsRequestHelper instance = new SettingsRequestHelper();

    public static SettingsRequestHelper getInstance() {
        return instance;
    }

    @Override
    public String getStoreName() {
        return null;
    }
}
