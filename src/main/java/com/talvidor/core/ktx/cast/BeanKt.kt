/*
 * Converts a ticker base into a quote by writing it to JSON and parsing that JSON back with the
 * shared Gson setup; a failed parse gives null.
 */
@file:JvmName("BeanKt")

package com.talvidor.core.ktx.cast

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.networkapi.logging.JsonUtils

/**
 * 将TickerBase转换为TickerQuote，解析失败时返回null
 */
fun TickerBase.toBean(): TickerQuote? {
    val json: String = JsonUtils.toJson(this)
    return runCatching {
        gsonFor(true).fromJson(json, TickerQuote::class.java)
    }.getOrNull()
}
