/*
 * Builds two Gson instances lazily, each once on first use under Kotlin's default synchronized
 * lazy mode, with the same lenient, special-float and date settings. Only the second one is then
 * passed through makeNonNull. Serialisation always uses the first instance, while parsing picks
 * one through gsonFor.
 */
@file:JvmName("GsonKt")

package com.talvidor.core.ktx.codec

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talvidor.core.ktx.gson.makeNonNull

private val plainGsonLazy = lazy {
    GsonBuilder()
        .setLenient()
        .serializeSpecialFloatingPointValues()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()
}

private val configuredGsonLazy = lazy {
    GsonBuilder()
        .setLenient()
        .serializeSpecialFloatingPointValues()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .create()
        .also(Gson::makeNonNull)
}

/** Gson json, 不带类型匹配器 */
fun Any?.toJson2(): String = plainGson().toJson(this) ?: ""

/**
 * Json转对象
 * @param clazz 类型
 * @param configured 是否使用带TypeAdpater的Gson
 */
fun <T> String?.fromJsonSafe(clazz: Class<T>, configured: Boolean = true) = runCatching {
    // A null receiver is parsed as an empty string, and runCatching turns any exception thrown
    // while parsing into a null result.
    gsonFor(configured).fromJson(this ?: "", clazz)
}.getOrNull()

/**
 * 获取指定类型匹配器的Gson
 * @param configured 是否使用带TypeAdpater的Gson
 */
fun gsonFor(configured: Boolean): Gson {
    return when(configured) {
        true -> configuredGson()
        false -> plainGson()
    }
}

private fun plainGson(): Gson {
    return plainGsonLazy.value
}

private fun configuredGson(): Gson {
    return configuredGsonLazy.value
}

/** Json转对象, 使用带类型匹配器的Gson */
fun <T> String?.fromJson2(clazz: Class<T>) = fromJsonSafe(clazz)
