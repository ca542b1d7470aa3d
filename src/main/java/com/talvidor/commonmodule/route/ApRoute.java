/*
 * Resolves /globalIndex to ActionCollection's tab page address for tab_global_index.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The global index tab of the market page.
 */
public class ApRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/globalIndex";
    }

    /**
     * Only sourcePage is passed on; url, notificationID and jsonData are ignored.
     */
    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.tabPageUrl("tab_global_index", sourcePage);
    }
}
