/*
 * Preference reads and writes keyed by the receiver string or a key argument, each resolving a
 * PreferenceStore for the config name, "preferences" unless given, and delegating to it. Stores
 * are cached per name in this file's map, so repeated calls reuse one store.
 */
@file:JvmName("PreferenceExtensionsKt")

package com.talvidor.core.ktx.prefs

import java.util.concurrent.ConcurrentHashMap

private val stores: ConcurrentHashMap<String, PreferenceStore> = ConcurrentHashMap()

fun getStore(configName: String = "preferences"): PreferenceStore =
    stores.getOrPut(configName) { PreferenceStore(configName) }

/**
 * Values put as JSON are not read back: a default of any other type comes back as that default.
 */
@JvmOverloads
fun <T> String.get(default: T, configName: String = "preferences"): T? =
    getStore(configName).get(this, default)

@JvmOverloads
fun <T> String.getOrDefault(default: T, configName: String = "preferences"): T =
    getStore(configName).get(this, default) ?: default

@JvmOverloads
fun <T> String.put(value: T, configName: String = "preferences") =
    getStore(configName).put(this, value)

/**
 * The same reads and writes with the key passed first, as most callers write them.
 */
@JvmName("getOrDefaultByKey")
@JvmOverloads
fun <T> getOrDefault(key: String, default: T, configName: String = "preferences"): T =
    key.getOrDefault(default, configName)

@JvmName("putByKey")
@JvmOverloads
fun <T> put(key: String, value: T, configName: String = "preferences") =
    key.put(value, configName)
