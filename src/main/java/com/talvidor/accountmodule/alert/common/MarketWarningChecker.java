/*
 * Decides whether a market warning applies to a ticker, based on a JSON config read from the app
 * config manager. The ticker id selects a statement key whose array text contains it. That key's
 * explorer entry must then list both the region and the ticker type. For fund types marked
 * exchange-traded, the result follows the caller's isAllExchange flag instead. When the config is
 * empty or a parsing exception occurs, the default result of true is returned.
 */
package com.talvidor.accountmodule.alert.common;

import android.text.TextUtils;

import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.core.utils.ColorUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketWarningChecker {

    public static boolean shouldShowWarning(String tickId, String tickType, int regionId, boolean isAllExchange) {
        // Only the case where both are empty returns early. An empty tickId still matches the
        // first statement key, because every string contains the empty string.
        if (TextUtils.isEmpty(tickId) && TextUtils.isEmpty(tickType)) {
            return false;
        }
        // This stays true unless the fund rule below replaces it; every other rejection returns
        // false directly.
        boolean warningFlag = true;
        String warningConfig = AppConfigManager.getInstance().getConfig("market.waring.config");
        if (!TextUtils.isEmpty(warningConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(warningConfig);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject explorerObject = dataObject.getJSONObject("explorer");
                JSONObject statementObject = dataObject.getJSONObject("statement");
                String statement = "";
                // 遍历statement节点中的所有声明类型
                for (Iterator<String> iterator = statementObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    JSONArray alertArray = statementObject.getJSONArray(key);
                    // Matching runs on the array's JSON text, so the id is found as a substring.
                    // The first key in iteration order that matches wins.
                    if (alertArray.toString().contains(tickId)) {
                        statement = key;
                        break;
                    }
                }
                if (TextUtils.isEmpty(statement)) {
                    return false;
                }
                JSONObject aler = explorerObject.getJSONObject(statement);
                JSONArray regionArray = aler.getJSONArray("region");
                if (!containsRegion(regionArray, regionId)) {
                    return false;
                }
                JSONArray typeArray = aler.getJSONArray("tickerType");

                // The type is also matched as a substring of the array's text.
                if (!typeArray.toString().contains(tickType)) {
                    return false;
                }
                if (ColorUtils.isFundType(tickType)) {
                    try {
                        JSONObject fundObject = aler.getJSONObject("fundAttr");
                        boolean exchangeTrade = fundObject.getBoolean("exchangeTrade");
                        if (exchangeTrade) {
                            // For example, a fund with exchangeTrade true and isAllExchange false
                            // yields false; with exchangeTrade false the flag stays true.
                            warningFlag = isAllExchange;
                        }
                    } catch (Exception e) {
                        // A missing fundAttr only prints the error, and the result stays true.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return warningFlag;
    }

    private static boolean containsRegion(JSONArray regionArray, int regionId) {
        String region = String.valueOf(regionId);
        for (int i = 0; i < regionArray.length(); i++) {
            // Values are compared as strings, so region 3 matches either the element "3" or the
            // number 3, because optString converts it.
            if (region.equals(regionArray.optString(i))) {
                return true;
            }
        }
        return false;
    }

}
