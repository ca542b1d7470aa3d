/*
 * Resolves the route by rebuilding a URL: convertUrl copies every query parameter of host into a
 * map and passes it, together with brokerId read separately, to ActionCollection.tradeHomeUrl.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;
import java.util.Set;

/**
 * 交易入口
 */
public class TradeEntranceJump extends ResolvedRouteStrategy {

    @Override
    public String getPath() {
        return "/tradeEntrance";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        Uri uri = Uri.parse(host);
        String brokerId = uri.getQueryParameter("brokerId");

        HashMap<String, String> params = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        if (names != null && !names.isEmpty()) {
            // getQueryParameter returns the first value of a repeated key, so duplicates collapse
            // to one entry. brokerId also stays in the map.
            for (String key : names) {
                params.put(key, uri.getQueryParameter(key));
            }
        }

        return ActionCollection.tradeHomeUrl(brokerId, params);
    }

}
