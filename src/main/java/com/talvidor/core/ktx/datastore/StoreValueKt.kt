package com.talvidor.core.ktx.datastore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Saves [value] under [key] in the store [configName] in the background.
 */
fun putStoreValue(key: String, value: Any?, configName: String) {
    storeScope.launch {
        getStore(configName).put(key, value)
    }
}
