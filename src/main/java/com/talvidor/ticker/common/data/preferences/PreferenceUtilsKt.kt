/*
 * Reads and writes a value keyed by the receiver string in a named store, which defaults to the
 * ticker preferences store.
 */
package com.talvidor.ticker.common.data.preferences

import com.talvidor.core.ktx.prefs.getStore

@Suppress("UNCHECKED_CAST")
fun <T> String.getPreference(default: T, configName: String = "preferences_ticker"): T {
    // If the store returns null, the supplied default is returned.
    return getStore(configName).get(this, default) ?: default
}

/**
 * Despite its name, default is the value that gets written.
 */
fun <T> String.putPreference(default: T, configName: String = "preferences_ticker") {
    getStore(configName).put(this, default)
}
