/*
 * Resolves the /myWallet path to the fixed wallet target of ActionCollection.
 */
package com.talvidor.commonmodule.route;

import com.talvidor.commonmodule.navigation.ActionCollection;

/**
 * The wallet of the user.
 */
public class BeRoute extends ResolvedRouteStrategy {
    @Override
    public String getPath() {
        return "/myWallet";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        // No argument is read, so every such link opens the same target.
        return ActionCollection.myWalletRoute();
    }
}
