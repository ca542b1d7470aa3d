/*
 * Resolves the /post path to the post target of ActionCollection, built from the link's postId
 * query parameter.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * A post, by the postId of the link.
 */
public class BiRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/post";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        // A link without postId passes null on to postUrl.
        return ActionCollection.postUrl(Uri.parse(url).getQueryParameter("postId"));
    }
}
