@file:JvmName("ValueExt")

package com.talvidor.library.placeorder.ext

/**
 * A server amount that can be used: present and a number.
 */
fun isValidValue(value: String?): Boolean {
    if (value.isNullOrBlank()) return false
    return value.trim().toBigDecimalOrNull() != null
}

/**
 * The number of decimal places the amount is written with ("100.50" gives 2, "100" gives 0).
 */
fun String?.parseCode(): Int {
    val value = this?.trim()?.toBigDecimalOrNull() ?: return 0
    return value.scale().coerceAtLeast(0)
}
