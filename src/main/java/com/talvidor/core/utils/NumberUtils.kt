/*
 * Turns a numeric string into its sign and then into a sign-based color through ColorUtils.
 */
@file:JvmName("NumberUtils")

package com.talvidor.core.utils

import android.content.Context
import com.talvidor.core.framework.BaseApplication

fun toPixels(s: String?, context: Context = BaseApplication.instance): Int =
    ColorUtils.getColorBySign(context, signum(s))

fun signum(s: String?): Int {
    // A trailing dot is padded, so "3." becomes 3.0 and gives 1; null, empty or unparsable text
    // gives 0.
    val f = padTrailingZero(s).toFloatOrNull() ?: 0f
    return when {
        f > 0 -> 1
        f < 0 -> -1
        else -> 0
    }
}

fun padTrailingZero(s: String?): String =
    when {
        s?.endsWith(".") == true -> "${s}0"
        else -> s ?: ""
    }
