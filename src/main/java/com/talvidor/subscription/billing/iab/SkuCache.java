/*
 * Keeps a list of Play SkuDetails and the time it was saved in app settings, with the list stored
 * as a JSON string. Every method catches its own exceptions and logs them, so callers see defaults
 * instead of errors: 0 for the time and null for the list.
 */
package com.talvidor.subscription.billing.iab;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.reflect.TypeToken;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.subscription.util.SubscriptionLog;

import java.util.List;

public class SkuCache {
    /**
     * A null argument leaves the stored time unchanged.
     */
    public static void saveSkuSaveTime(Long saveTime) {
        try {
            if (null != saveTime) {
                AppSettings.getInstance().putLong("sku_save_time", saveTime.longValue());
            }
        } catch (Exception ex) {
            SubscriptionLog.logDebug("Save SKU save time preferences failure!");
        }
    }

    /**
     * Returns 0 both when no time was saved and when reading fails, so callers cannot tell the two
     * apart.
     */
    public static long getSkuSaveTime() {
        long saveTime = 0L;
        try {
            saveTime = AppSettings.getInstance().getLong("sku_save_time", 0L);
        } catch (Exception ex) {
            saveTime = 0L;
            SubscriptionLog.logDebug("Get SKU save time preferences failure!");
        }
        return saveTime;
    }

    /**
     * Null or empty lists are ignored, so an earlier cache is never cleared through this method.
     */
    public static void saveSkuDetails(List<SkuDetails> detailList) {
        try {
            if (detailList != null && !detailList.isEmpty()) {
                String strCache = JsonUtils.toJson(detailList);
                AppSettings.getInstance().putString("sku_details", strCache);
            }
        } catch (Exception ex) {
            SubscriptionLog.logDebug("Save SKU Details preferences failure!");
        }
    }

    /**
     * The TypeToken keeps the generic element type so Gson rebuilds a List of SkuDetails; returns
     * null when nothing is cached or parsing fails.
     */
    public static List<SkuDetails> getSkuDetails() {
        List<SkuDetails> detailList = null;
        try {
            String strCache = AppSettings.getInstance().getString("sku_details");
            if (!TextUtils.isEmpty(strCache)) {
                detailList = JsonUtils.fromJson(strCache,
                        new TypeToken<List<SkuDetails>>() {}.getType());
            }
        } catch (Exception ex) {
            SubscriptionLog.logDebug("Save SKU Details preferences failure!");
        }

        return detailList;
    }
}
