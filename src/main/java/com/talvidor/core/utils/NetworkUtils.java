package com.talvidor.core.utils;

import android.content.Context;

import com.talvidor.core.ktx.net.NetworkKt;

/**
 * Network state for Java pages; the state comes from the app's network monitor.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True while any network type other than none is active.
     */
    public static boolean isConnected(Context context) {
        return NetworkKt.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
