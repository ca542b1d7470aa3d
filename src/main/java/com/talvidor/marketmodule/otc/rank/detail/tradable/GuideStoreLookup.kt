/*
 * Reads a typed value by key from the "appConfig" preference store, returning defaultValue when
 * the read yields null or throws.
 */
package com.talvidor.marketmodule.otc.rank.detail.tradable

import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry

suspend inline fun <reified T> get(key: String, defaultValue: T?): T? where T : Any? {
    try {
        return PreferenceStoreRegistry.getStore("appConfig").get(key, T::class.java, defaultValue, {}) ?: defaultValue
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return defaultValue
}
