package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The Hong Kong stock connect tab of the market page.
 */
public class AlRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/hkConnect";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.tabPageUrl("tab_china_hk_stock_connect", sourcePage);
    }
}
