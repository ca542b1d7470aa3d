package com.talvidor.core.ktx.ui.permission

import android.Manifest
import android.os.Build

/**
 * The runtime permissions that reading the device's pictures needs: the media permission from
 * Android 13, the storage permission before.
 */
object ImagePermissions {

    @JvmStatic
    fun permissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
}
