package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The stock screener; the json data of the link goes to the screener page.
 */
public class AiRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/filterStocks";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.filterStocksUrl("source_normal", jsonData);
    }
}
