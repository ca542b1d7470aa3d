/*
 * Stores a single on/off switch in AppSettings under the key "yoy", through a lazily created
 * shared instance.
 */
package com.talvidor.ticker.detailsub.adapter2;

import com.talvidor.networkapi.logging.AppSettings;

public class YoyPreference {
    private static YoyPreference instance;

    /**
     * Made on first call and reused after that.
     */
    public static YoyPreference getInstance() {
        if (instance == null) {
            instance = new YoyPreference();
        }
        return instance;
    }

    public void setYoyEnabled(boolean yoy) {
        AppSettings.getInstance().putBoolean("yoy", yoy);
    }

    public boolean isYoyEnabled() {
        // Reports true until a value has been stored.
        return AppSettings.getInstance().getBoolean("yoy", true);
    }
}
