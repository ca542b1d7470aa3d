package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The system messages of the type that the link names.
 */
public class BuRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/systemDetail";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.getMessageDetailUrl(Uri.parse(url).getQueryParameter("type"));
    }
}
