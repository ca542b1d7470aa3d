/*
 * Receives the canaryV1 outcome of the HK whitelist check, or false on failure.
 */
package com.talvidor.library.broker.wbhk.manager

interface WhiteListCallback {
    fun onHkWhiteListResult(result: Boolean)
}
