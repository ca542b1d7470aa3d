package com.talvidor.portfoliosmodule.router;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;

/**
 * Routes of the watchlist module's own screens.
 */
public final class PortfolioUrls {

    private PortfolioUrls() {
    }

    /**
     * Opens the position manager of one portfolio on a long-pressed row, the same way
     * ActionCollection.regionAction does for a region: the row's position id and its offset from
     * the first visible row.
     */
    public static String itemAction(String portfolioId, int positionId, int offset) {
        HashMap<String, String> params = new HashMap<>();
        params.put("portfolioId", portfolioId);
        params.put("positionId", String.valueOf(positionId));
        params.put("offset", String.valueOf(offset));
        return ActionCollection.buildUrlWithParams("portfolio.position.manager", params);
    }
}
