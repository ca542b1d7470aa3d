/*
 * Sends the create portfolio link to a fixed target name and ignores every argument of resolveUrl.
 */
package com.talvidor.commonmodule.route;

public class CreatePortfolioRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/createPortfolio";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return "portfolio.manager.edit";
    }

}
