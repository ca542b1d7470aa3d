/*
 * Resolves the /marginStock path to a fixed route name.
 */
package com.talvidor.commonmodule.route;

/**
 * The list of marginable stocks.
 */
public class AkRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/marginStock";
    }

    /**
     * Arguments are ignored, so every link resolves alike.
     */
    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return "market_margin_stock_activity";
    }
}
