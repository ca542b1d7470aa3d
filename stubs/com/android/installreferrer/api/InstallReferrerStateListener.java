/*
 * Stand-in for the Play Install Referrer library (com.android.installreferrer:installreferrer, which no
 * registry here serves), written from the calls of the AppsFlyer SDK that the app starts. There is no Play
 * Store on this host: see InstallReferrerClient.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
