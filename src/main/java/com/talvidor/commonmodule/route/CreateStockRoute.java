/*
 * Opens the screener creation home with screener_type taken from the fixed value 1. It differs
 * from the options creation route only in that number.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;
import java.util.Map;

public class CreateStockRoute extends ResolvedRouteStrategy {
    private final int screenerType = 1;

    @Override
    public String getPath() {
        return "/createStock";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Map<String, String> params = new HashMap<>();
        params.put("screener_type",String.valueOf(screenerType));
        return ActionCollection.screenerUrl("create_home",params);
    }
}
