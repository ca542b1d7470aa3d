/*
 * Activity and Window helpers for FLAG_SECURE, checking that an Activity is still usable, and
 * reading its referrer.
 */
@file:JvmName("ActivityKt")

package com.talvidor.core.ktx.permission

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.logging.AppSettings

fun Activity.setSecureFlag(status: Boolean) {
    // The flag is cleared when status is true, when HostConfig reports an unknown environment, or
    // when the secure-screen setting is off; it is set only when none of these hold.
    if (status || (!HostConfig.isKnownEnvironment() || !AppSettings.getInstance().isSecureScreen())) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    } else {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }
}

fun Window.setSecureFlag(status: Boolean) {
    // Unlike the Activity form, this skips the environment check.
    if (status || !AppSettings.getInstance().isSecureScreen()) {
        clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    } else {
        setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }
}

fun Activity?.isAlive(): Boolean {
    return this != null && !this.isDestroyed && !this.isFinishing
}

fun Activity.getReferrer(): String {
    // The referrer is read from the Activity class's mReferrer field by reflection; any failure is
    // printed and gives an empty string, as does a null field value.
    return runCatching {
        val activityClass = Class.forName("android.app.Activity")
        val referrerField = activityClass.getDeclaredField("mReferrer")
        referrerField.isAccessible = true
        referrerField.get(this)?.toString() ?: ""
    }.onFailure {
        it.printStackTrace()
    }.getOrElse { "" }
}
