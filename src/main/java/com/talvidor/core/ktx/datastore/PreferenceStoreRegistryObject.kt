package com.talvidor.core.ktx.datastore

/**
 * PreferenceStoreRegistry.getStore(...) entry for Kotlin and Java callers; it hands out the same
 * per-name stores as the top-level getStore of this package.
 */
object PreferenceStoreRegistry {

    @JvmStatic
    fun getStore(configName: String): AppDataStore = com.talvidor.core.ktx.datastore.getStore(configName)
}
