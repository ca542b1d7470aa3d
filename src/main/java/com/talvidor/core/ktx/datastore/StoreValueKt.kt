package com.talvidor.core.ktx.datastore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Saves [value] under [key] in the store [configName] in the background.
 */
fun putStoreValue(key: String, value: Any?, configName: String) {
    storeScope.launch {
        getStore(configName).put(key, value)
    }
}

/**
 * Reads [key] from the store [configName] on the calling thread, waiting for the read; a missing
 * value or a failed read gives [defaultValue].
 */
fun <T : Any> getBlockStoreNullValue(key: String, defaultValue: T, configName: String): T =
    runBlocking { getStore(configName).get(key, defaultValue.javaClass, defaultValue) {} } ?: defaultValue
