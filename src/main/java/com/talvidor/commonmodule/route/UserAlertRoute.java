/*
 * Sends every user alert link to the fixed target name alert.list, ignoring resolveUrl's
 * arguments.
 */
package com.talvidor.commonmodule.route;

public class UserAlertRoute extends ResolvedRouteStrategy {

    @Override
    public String getPath() {
        return "/userAlert";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return "alert.list";
    }
}
