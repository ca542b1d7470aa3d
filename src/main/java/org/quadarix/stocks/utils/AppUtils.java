package org.quadarix.stocks.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Build and channel checks made while the app starts.
 */
public class AppUtils {

    /**
     * Channels of the US store build end with this suffix.
     */
    private static final String US_CHANNEL_SUFFIX = "_us";

    /**
     * An internal debug build is one built debuggable; release builds are not.
     */
    public static boolean isInternalDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isUsChannel(Context context) {
        return ChannelUtils.getChannelName(context).endsWith(US_CHANNEL_SUFFIX);
    }
}
