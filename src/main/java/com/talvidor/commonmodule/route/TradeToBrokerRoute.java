/*
 * Opens the trade home for the link's brokerId and forwards every query parameter of the link,
 * brokerId included, as a params map.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;
import java.util.Set;

public class TradeToBrokerRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/tradeToBroker";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Uri uri = Uri.parse(url);
        String brokerId = uri.getQueryParameter("brokerId");
        HashMap<String, String> params = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        if (names != null && !names.isEmpty()) {
            for (String name : names) {
                // A repeated parameter name keeps only its first value, because getQueryParameter
                // returns the first occurrence.
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return ActionCollection.tradeHomeUrl(brokerId, params);
    }
}
