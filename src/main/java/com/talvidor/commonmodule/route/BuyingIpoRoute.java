/*
 * Turns the IPO subscription link into a target from its regionId and showRegionSwitch query
 * parameters, and uses the caller's source page as the source id.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

public class BuyingIpoRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/buyingIpo";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        Uri uri = Uri.parse(url);
        String regionId = uri.getQueryParameter("regionId");
        String sourceId = sourcePage;
        String useSwitch = uri.getQueryParameter("showRegionSwitch");
        // Only the text "true", in any letter case, gives true; a missing parameter gives false.
        boolean show = Boolean.parseBoolean(useSwitch);
        return ActionCollection.buyingIpoUrl(regionId, sourceId, show);
    }
}
