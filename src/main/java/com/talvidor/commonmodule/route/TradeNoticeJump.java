/*
 * Resolves the route through convertUrl, which passes the id query parameter of host, or null when
 * it is absent, to ActionCollection.tradeNoticeUrl.
 */
package com.talvidor.commonmodule.route;

import android.net.Uri;

import com.talvidor.commonmodule.navigation.ActionCollection;

public class TradeNoticeJump extends ResolvedRouteStrategy {

    @Override
    public String getPath() {
        return "/tradeNotice";
    }

    @Override
    public String convertUrl(String host, String path, int series, String paramJson) {
        Uri uri = Uri.parse(host);
        String id = uri.getQueryParameter("id");

        return ActionCollection.tradeNoticeUrl(id);
    }

}
