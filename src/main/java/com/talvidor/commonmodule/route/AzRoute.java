package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The result list of a stock screener rule; rule and title come from the link.
 */
public class AzRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/filterStockResult";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Uri uri = Uri.parse(url);
        return ActionCollection.filterResultUrl(uri.getQueryParameter("rule"), uri.getQueryParameter("title"), "", false);
    }
}
