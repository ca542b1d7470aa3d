/*
 * Builds and decodes URL query text with java.net form encoding in UTF-8, where a space becomes
 * '+'. Null or empty input becomes an empty string. An encoding or decoding error returns the
 * input unchanged, or an empty string when ignoreErrors is false.
 */
package com.talvidor.core.ktx.codec

import java.net.URLDecoder
import java.net.URLEncoder

//
// String扩展, 处理url
//
// region String扩展方法
/**
 * 在url末尾添加查询参数
 * @param kv 键值对可变参数，key、value可以是中文，也可以是非String类型
 */
fun String.appendParams(vararg kv: Pair<String, Any?>): String {
    // Each key and value is encoded separately, and null values become empty. So ("q" to "a b",
    // "n" to 1) appended to "/p" gives "/p?q=a+b&n=1".
    val paramsString = kv.toList().joinToString("&") {
        val key = it.first.urlEncode()
        val value = it.second?.toString().orEmpty().urlEncode()
        "$key=$value"
    }
    val prefix = if (!contains("?")) "?" else "&" // 检查url是否含有“ ? ”判断是否追加“ ? ”前缀
    return "$this$prefix$paramsString"
}

/** 解码url */
fun String?.urlDecode(ignoreErrors: Boolean = true): String {
    return when {
        this == null -> ""
        isEmpty() -> ""
        else -> {
            try {
                URLDecoder.decode(this, "UTF-8")
            } catch (ex: Exception) {
                ex.printStackTrace()
                if (ignoreErrors) this else ""
            }
        }
    }
}

/** 编码url */
fun String?.urlEncode(ignoreErrors: Boolean = true): String {
    return when {
        this == null -> ""
        isEmpty() -> ""
        else -> {
            try {
                URLEncoder.encode(this, "UTF-8")
            } catch (ex: Exception) {
                ex.printStackTrace()
                if (ignoreErrors) this else ""
            }
        }
    }
}
// endregion
