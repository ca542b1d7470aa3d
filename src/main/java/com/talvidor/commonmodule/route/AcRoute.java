/*
 * Resolves the /executivePositions path to a fixed route name.
 */
package com.talvidor.commonmodule.route;

/**
 * The holdings changes of company executives.
 */
public class AcRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/executivePositions";
    }

    /**
     * All arguments are ignored; query parameters of the link never reach the page.
     */
    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return "senior_holder_activity";
    }
}
