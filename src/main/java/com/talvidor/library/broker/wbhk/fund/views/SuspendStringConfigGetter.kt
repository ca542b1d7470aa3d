/*
 * Reads a String from the named preference store, "appConfig" by default. A null result or any
 * exception returns default, which may itself be null.
 */
package com.talvidor.library.broker.wbhk.fund.views

import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry

/**
 * get config string from PrefStore configName
 */
suspend fun getStringConfig(key: String, default: String?, configName: String = "appConfig"): String? {
    try {
        return PreferenceStoreRegistry.getStore(configName).get(key, String::class.java, default) {

        } ?: default
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return default
}
