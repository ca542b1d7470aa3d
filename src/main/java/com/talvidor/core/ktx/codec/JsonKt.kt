/*
 * Wraps org.json parsing and lookups so that failures go to ErrorReporter.report and come back as
 * null or a caller default instead of being thrown. getNestedString chains these helpers: it
 * parses the text, descends through nested objects and reads a string at the last key.
 */
@file:JvmName("JsonKt")

package com.talvidor.core.ktx.codec

import com.talvidor.core.ktx.shell.ErrorReporter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//
// Json String扩展, 主要用于提高解析的容错性
//
// region Json String扩展方法

/** String的JSON对象解析，安全转换 */
fun String.toJsonObject(): JSONObject? =
        try {
            JSONObject(this)
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
            null
        }

/**  String的JSON数组解析，安全转换 */
fun String.toJsonArray(): JSONArray? =
        try {
            JSONArray(this)
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
            null
        }

/**  JSONObjectString的JSON对象解析，安全转换 */
fun JSONObject.getJsonObject(key: String): JSONObject? =
        try {
            getJSONObject(key)
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
            null
        }

/**  获取JSONObject值 */
fun JSONObject.getStringOr(key: String, defaultValue: String): String =
        try {
            getString(key)
        } catch (ex: JSONException) {
            ErrorReporter.report(ex)
            defaultValue
        }

/**
 * 获取多层JSON对象的值。
 *
 * ```
 * val innerHot = jsonStr.getNestedString("data", "items", "volume")
 * =
 * var inner = jsonStr.toJsonObject()?.getJSONObject("data")?.getJSONObject("items")
 * var value = inner.getStringOr("volume", "")
 * ```
 * @ des 返回类型暂时定义为String
 */
fun String?.getNestedString(vararg keys: String): String {
    var json = this?.toJsonObject()
    var value = ""
    // Every key but the last descends one object level, and the last key reads a string. For
    // {"data":{"items":{"volume":"5"}}} with keys data, items, volume the result is "5". A missing
    // level leaves json null, so later steps are skipped and "" is returned, as it also is when no
    // keys are given.
    keys.forEachIndexed { index, key -> when (index) {
        keys.size - 1 -> value = json?.getStringOr(key, "")?: ""
        else -> json = json?.getJsonObject(key)
    } }

    return value
}
// endregion
