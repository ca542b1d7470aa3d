package org.quadarix.stocks.utils;

/**
 * Statistics switches set while the app starts.
 */
public class StatisticsUtils {

    /**
     * Set from AppUtils.isInternalDebug in AppInit.initCore.
     */
    private static boolean internalDebug;

    public static void setInternalDebug(boolean internalDebug) {
        StatisticsUtils.internalDebug = internalDebug;
    }
}
