/*
 * Thin static wrappers that send subscription messages to the shared loggers, under the
 * "subscription" category unless one is given. Error messages go through Logger2, while exceptions
 * with a Throwable go through Logger.error.
 */
package com.talvidor.subscription.util;

import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

public class SubscriptionLog {

    public static void logInfo(String msg) {
        logInfo("subscription", msg);
    }

    public static void logInfo(String cate, String msg) {
        Logger.info(cate, msg);
    }

    public static void logWarn(String msg) {
        logWarn("subscription", msg);
    }

    public static void logWarn(String cate, String msg) {
        Logger.warn(cate, msg);
    }

    public static void logError(String msg) {
        logError("subscription", msg);
    }

    public static void logError(String cate, String msg) {
        Logger2.error(cate, msg);
    }

    public static void logDebug(String msg) {
        logDebug("subscription", msg);
    }

    public static void logDebug(String cate, String msg) {
        Logger.debug(cate, msg);
    }

    /**
     * Always logs under "subscription"; unlike the other levels, this method has no overload that
     * takes a category.
     */
    public static void logException(String msg, Throwable error) {
        Logger.error("subscription", msg, error);
    }

}
