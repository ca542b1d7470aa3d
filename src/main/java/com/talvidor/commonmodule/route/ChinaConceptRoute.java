/*
 * Maps the China concept link to a fixed market tab, ignoring the link itself and passing the
 * caller's source page along.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

public class ChinaConceptRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/chinaConcept";
    }

    @Override
    public String resolveUrl(String base, String sourcePage, int notificationID, String jsonData) {
        return ActionCollection.marketTabUrl("tab_china_concept", sourcePage);
    }
}
