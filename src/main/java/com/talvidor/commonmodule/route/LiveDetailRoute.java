/*
 * Opens a live detail page from the link's uuid and liveId query parameters, which are passed as
 * the anchor uuid and the post uuid.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

public class LiveDetailRoute extends ContentRouteStrategy {
    @Override
    public String getPath() {
        return "/community/liveDetail";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Uri uri = Uri.parse(url);
        String anchorUuid = uri.getQueryParameter("uuid");
        String postUuid = uri.getQueryParameter("liveId");
        // The third identifier is always passed as the empty string.
        String leveId = "";
        return ActionCollection.liveDetailUrl(anchorUuid, postUuid, leveId);
    }
}
