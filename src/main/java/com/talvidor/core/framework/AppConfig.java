/*
 * Holds region and build switches, analytics and sign-in keys, and the log folder as public fields
 * that the app fills in and reads back through getters. The key fields start as empty strings, so
 * their getters return an empty string rather than null when nothing was set. Only getLogDir works
 * anything out: it fills logDir on first use from the running application.
 */
package com.talvidor.core.framework;

import android.content.Context;

import java.io.File;

/**
 * The flavor's build settings, set by the Application before use ({@link BaseApplication#config}).
 */
public class AppConfig {
    public boolean cnRegion;
    public boolean cnFlavor;
    public boolean cnLegacy;
    public boolean debug;
    public boolean domestic;
    public boolean internalBuild;
    public boolean googleLoginDisabled;
    public String flurryApiKey = "";
    public String googleAnalyticsTrackingId = "";
    public String googleServerClientId = "";
    public String logDir;

    public boolean isCnRegion() {
        return cnRegion;
    }

    public boolean isCnFlavor() {
        return cnFlavor;
    }

    public boolean isCnLegacy() {
        return cnLegacy;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDomestic() {
        return domestic;
    }

    public boolean isInternalBuild() {
        return internalBuild;
    }

    public boolean isGoogleLoginDisabled(Context context) {
        return googleLoginDisabled;
    }

    public String getFlurryApiKey() {
        return flurryApiKey;
    }

    public String getGoogleAnalyticsTrackingId() {
        return googleAnalyticsTrackingId;
    }

    public String getGoogleServerClientId() {
        return googleServerClientId;
    }

    /**
     * The folder for log files; by default "log" in the app's files folder.
     */
    public String getLogDir() {
        // With no folder set and no application instance yet, null is returned and a later call
        // tries again.
        if (logDir == null && BaseApplication.instance != null) {
            logDir = new File(BaseApplication.instance.getFilesDir(), "log").getAbsolutePath();
        }
        return logDir;
    }
}
