@file:JvmName("PreferenceExtensionsKt")

package com.talvidor.core.ktx.prefs

import java.util.concurrent.ConcurrentHashMap

/**
 * One store per config name, shared across threads.
 */
private val stores: ConcurrentHashMap<String, PreferenceStore> = ConcurrentHashMap()

/**
 * getOrPut on a ConcurrentMap keeps a single winning instance per name.
 */
fun getStore(configName: String = "preferences"): PreferenceStore =
    stores.getOrPut(configName) { PreferenceStore(configName) }

@JvmOverloads
fun <T> String.get(default: T, configName: String = "preferences"): T? =
    getStore(configName).get(this, default)

/**
 * Null from get becomes default.
 */
@JvmOverloads
fun <T> String.getOrDefault(default: T, configName: String = "preferences"): T =
    getStore(configName).get(this, default) ?: default

@JvmOverloads
fun <T> String.put(value: T, configName: String = "preferences") =
    getStore(configName).put(this, value)
