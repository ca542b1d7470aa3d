/*
 * Splits the text after the first '?' into a map of URL-decoded keys and values, then reads single
 * parameters from that map. A parameter can also be converted to the type of a supplied default.
 * Each lookup parses the whole string again.
 */
@file:JvmName("QueryKt")

package com.talvidor.core.ktx.codec

//
// String扩展, 处理query
//
// region String扩展方法
/** 解析url中的query参数 */
fun String.parseQuery(): Map<String, String> {
    val queryBegin = indexOf('?')
    val query = if (queryBegin in 0..(length - 1)) substring(queryBegin + 1) else ""
    return query.parseQueryMap()
}

/**  获取query参数 */
fun String.getQueryOr(key: String, defaultValue: String = ""): String {
    return parseQuery()[key] ?: defaultValue
}

/** [getQueryOr] 使用扩展 */
fun String.getQuery(key: String): String {
    return getQueryOr(key, "")
}

/**
 * 用强制类型获取query参数
 * @param key 键
 * @param default 指定类型，当query参数不能转为指定类型时，以该默认值进行返回
 */
fun <T> String.getQueryAs(key: String, default: T): T {
    return parseQuery()[key].orEmpty().coerceQueryValue(default)
}

/** 将query参数值转为默认值的类型，转换失败时返回默认值 */
private fun <T> String.coerceQueryValue(default: T): T {
    val value = this
    // The runtime type of default picks the parser. With default 1, "3" gives 3, while "abc" or ""
    // throws and falls back to 1. An unsupported type yields null, which also becomes default.
    val coerced: Any? = try {
        when (default) {
            is Int -> value.toInt()
            is Long -> value.toLong()
            is Double -> value.toDouble()
            is Float -> value.toFloat()
            is String -> value
            else -> null
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        default
    }
    @Suppress("UNCHECKED_CAST")
    return (coerced as T?) ?: default
}

/** 解析链接上 query 的参数, 带转义 */
private fun String.parseQueryMap(): Map<String, String> {
    val parameters = mutableMapOf<String, String>()
    var start = 0
    // The loop also runs when start equals length, so an empty query or a trailing '&' stores an
    // empty key with an empty value. A later duplicate key overwrites an earlier one.
    while (start <= length) {
        var next = indexOf('&', start)
        if (next == -1) next = length

        val equal = indexOf('=', start)
        // An '=' found only beyond the next '&' belongs to a later pair, so this segment is a key
        // without a value, like y in "x=1&y&z=2".
        if (equal == -1 || equal > next) {
            parameters[substring(start, next).urlDecode()] = ""
        } else {
            parameters[substring(start, equal).urlDecode()] = substring(
                    equal + 1,
                    next
            ).urlDecode()
        }
        start = next + 1
    }
    return parameters
}
// endregion
