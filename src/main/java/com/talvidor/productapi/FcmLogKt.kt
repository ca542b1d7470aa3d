/*
 * Sends debug and error strings to Logger under one shared FCM tag.
 */
package com.talvidor.productapi

import com.talvidor.networkapi.logging.Logger

fun String.logDebug() {
    Logger.debug("FCMLogTag", this)
}

fun String.logError() {
    Logger.error("FCMLogTag", this)
}
