/*
 * Encodes the string's UTF-8 bytes as Base64 with the given flags, returning the original string
 * if encoding throws.
 */
package com.talvidor.core.ktx.base64

import android.util.Base64

fun String.encode(flags: Int = Base64.DEFAULT): String {
    return try {
        val bytes = this.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(bytes, flags)
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}
