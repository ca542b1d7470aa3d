package com.talvidor.networkapi.logging

/**
 * Logs a caught exception that is worth reporting.
 */
object ArkLog {
    @JvmStatic
    fun csException(tag: String, msg: String) {
        Logger2.error(tag, msg)
    }
}
