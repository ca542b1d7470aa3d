/*
 * Keeps one AppDataStore per config name, creating it on the name's first request.
 */
package com.talvidor.core.ktx.datastore

import java.util.concurrent.ConcurrentHashMap

private val stores: ConcurrentHashMap<String, AppDataStore> = ConcurrentHashMap()

fun getStore(configName: String): AppDataStore =
    stores.getOrPut(configName) { AppDataStore(configName) }
