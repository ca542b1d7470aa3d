/*
 * Stores, per caller-supplied key, whether asset amounts are shown, as a boolean in AppSettings; a
 * key never written reads as shown.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.header;

import com.talvidor.networkapi.logging.AppSettings;

public class AssetVisibility {
    public static boolean isAssetShown(String uniqueKey) {
        return AppSettings.getInstance().getBoolean(buildKey(uniqueKey), true);
    }

    public static void setAssetShown(String uniqueKey, boolean shown) {
        AppSettings.getInstance().putBoolean(buildKey(uniqueKey), shown);
    }

    private static String buildKey(String uniqueKey) {
        // Appended directly with no separator.
        return "sp_key_is_show_asset" + uniqueKey;
    }
}
