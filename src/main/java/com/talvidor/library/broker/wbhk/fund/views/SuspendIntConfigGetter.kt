/*
 * Reads an Int from the named preference store, which is "appConfig" by default. A null result or
 * any exception returns default, and an exception prints its stack trace first.
 */
package com.talvidor.library.broker.wbhk.fund.views

import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry

/**
 * get config int from PrefStore configName
 */
suspend fun getIntConfig(key: String, default: Int, configName: String = "appConfig"): Int {
    try {
        return PreferenceStoreRegistry.getStore(configName).get(key, Int::class.javaObjectType, default) {

        } ?: default
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return default
}
