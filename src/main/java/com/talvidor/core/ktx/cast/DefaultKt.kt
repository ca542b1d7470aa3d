@file:JvmName("DefaultKt")

package com.talvidor.core.ktx.cast

/**
 * Unlike a non-null fallback, the result stays null when both values are null.
 */
inline fun <T : Any> T?.orElse(default: T?) = this ?: default
