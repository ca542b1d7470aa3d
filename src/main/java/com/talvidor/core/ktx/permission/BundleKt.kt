/*
 * Reads Bundle strings with a fallback and picks PendingIntent flag sets by API level.
 */
@file:JvmName("BundleKt")

package com.talvidor.core.ktx.permission

import android.app.PendingIntent
import android.os.Build
import android.os.Bundle
import com.talvidor.core.ktx.cast.orElse

fun Bundle?.getStringOrDefault(key: String, defValue: String = ""): String =
    this?.getString(key, defValue).orElse(defValue)

/**
 * FLAG_IMMUTABLE exists from API 23 and FLAG_MUTABLE from API 31, so each helper adds its
 * mutability flag only where the platform has it.
 */
fun immutablePendingIntentFlags() = if (Build.VERSION.SDK_INT >= 23) {
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
} else {
    PendingIntent.FLAG_UPDATE_CURRENT
}

fun pendingIntentFlagsApi31() = if (Build.VERSION.SDK_INT >= 31) {
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
} else {
    PendingIntent.FLAG_UPDATE_CURRENT
}

fun pendingIntentFlagsApi23() = if (Build.VERSION.SDK_INT >= 23) {
    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
} else {
    PendingIntent.FLAG_ONE_SHOT
}
