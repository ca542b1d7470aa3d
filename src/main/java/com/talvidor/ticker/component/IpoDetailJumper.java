/*
 * Builds, without opening anything, the navigation URL for the "ticker_ipo_detail" route, which
 * TickerActivityMap maps to IPODetailActivity, carrying the ticker id and source as parameters.
 */
package com.talvidor.ticker.component;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;

public class IpoDetailJumper {
    public static String openIpoDetail(String tickerId, String source) {
        HashMap<String, String> param = new HashMap<>();
        param.put("ipo_text_view_content", tickerId);
        param.put("ipo_text_view_content_type", source);
        return ActionCollection.postEditUrl("ticker_ipo_detail", param);
    }
}
