/*
 * Lazily created singleton that reads and writes boolean flags through AppSettings. Double-checked
 * locking on the volatile field lets first calls from several threads create one instance.
 */
package com.talvidor.accountmodule.settings.prefs;

import com.talvidor.networkapi.logging.AppSettings;

public class SettingStore {
    private volatile static SettingStore instance;
    private SettingStore() {

    }

    public static SettingStore getInstance() {
        if (instance == null) {
            synchronized (SettingStore.class) {
                if (instance == null) {
                    instance = new SettingStore();
                }
            }
        }
        return instance;
    }

    public void setFlag(String key, boolean value) {
        AppSettings.getInstance().putBoolean(key, value);
    }

    public boolean getFlag(String key) {
        // Passes true as the default for keys that have no stored value.
        return AppSettings.getInstance().getBoolean(key, true);
    }
}
