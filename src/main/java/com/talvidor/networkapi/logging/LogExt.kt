package com.talvidor.networkapi.logging

/**
 * Debug line through Logger2.
 */
fun logd(tag: String, msg: String?) {
    Logger2.d(tag, msg)
}

/**
 * The list as JSON, or "[]" when it is null or empty.
 */
fun <T> List<T>?.toJsonOrEmptyList(): String {
    return if (this.isNullOrEmpty()) "[]" else JsonUtils.toJson(this)
}

/**
 * Debug line through Logger2 under its default tag.
 */
fun logger(msg: String?) {
    Logger2.log(msg)
}
