/*
 * Checks one Settings.System value through the content resolver; getInt with no default throws
 * SettingNotFoundException when the setting is absent, and runCatching catches it.
 */
package com.talvidor.core.ktx.permission

import android.content.Context
import android.provider.Settings
import com.talvidor.core.ktx.cast.orElse

/** 系统自动旋转关闭（accelerometer_rotation 为 0）时返回 true，读取失败时返回 false */
fun Context.isAutoRotateEnabled(): Boolean {
    return runCatching {
        Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0
    }.getOrNull().orElse(false)
}
