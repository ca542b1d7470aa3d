package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;
import java.util.Set;

/**
 * The trade home of the broker that the link names by broker_id, on the tab it names (orders,
 * history, transfers, documents); every query parameter of the link is passed along.
 */
public class BmRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/home/trade";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Uri uri = Uri.parse(url);
        HashMap<String, String> params = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            for (String name : names) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return ActionCollection.tradeHomeUrl(uri.getQueryParameter(getBrokerIdName()), params);
    }

    /** The query parameter that carries the broker id. */
    protected String getBrokerIdName() {
        return "broker_id";
    }
}
