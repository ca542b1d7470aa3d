/*
 * Resolves the route to another URL: convertUrl builds it from the tab query parameter of host
 * with ActionCollection.communityNoticeUrl.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

public class CommunityNoticeJump extends ResolvedRouteStrategy {

    @Override
    public String getPath() {
        return "/communityNotice";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        Uri uri = Uri.parse(host);
        String tab = uri.getQueryParameter("tab");

        // A missing tab is sent as an empty string, never null.
        return ActionCollection.communityNoticeUrl("900", tab == null ? "" : tab);
    }

}
