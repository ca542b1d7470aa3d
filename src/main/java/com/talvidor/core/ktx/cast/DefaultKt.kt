@file:JvmName("DefaultKt")

package com.talvidor.core.ktx.cast

/**
 * Unlike a non-null fallback, the result stays null when both values are null.
 */
infix fun <T : Any> T?.orElse(default: T?) = this ?: default

/**
 * With a non-null fallback the result is never null.
 */
@JvmName("orElseNonNull")
infix fun <T : Any> T?.orElse(default: T): T = this ?: default

/**
 * [value], or [default] when it is null.
 */
@JvmName("valueOrElse")
inline fun <T : Any> orElse(value: T?, default: T): T = value ?: default

/**
 * [value], or [default] when it is null; null when both are.
 */
@JvmName("valueOrElseNullable")
inline fun <T : Any> orElse(value: T?, default: T?): T? = value ?: default
