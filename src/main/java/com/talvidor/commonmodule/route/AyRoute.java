/*
 * Resolves /foreignExchange to ActionCollection's tab page address for tab_foreign_exchange.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The foreign exchange tab of the market page.
 */
public class AyRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/foreignExchange";
    }

    /**
     * Only sourcePage is passed on, so query parameters of the link cannot change the tab.
     */
    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.tabPageUrl("tab_foreign_exchange", sourcePage);
    }
}
