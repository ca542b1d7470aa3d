/*
 * Resolves the /financialCalendar path to the address built by ActionCollection.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The financial calendar of the market.
 */
public class AjRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/financialCalendar";
    }

    /**
     * Link arguments are ignored; every link resolves alike.
     */
    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.financialCalendarUrl();
    }
}
