/*
 * Stand-in for Xiaomi's GetApps referrer library (com.miui.referrer), which no registry here serves, written
 * from the calls of the AppsFlyer SDK that the app starts. There is no GetApps store on this host: see
 * GetAppsReferrerClient.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
