package com.talvidor.commonmodule.utils

import android.Manifest
import android.app.Activity
import android.os.Build

/**
 * Asks for the permission that the community web pages tell their page about (notifications:
 * granted below Android 13, where no runtime permission exists) and passes one answer, granted
 * or not, to the callback.
 */
class PermissionHelper(private val host: Activity?) {

    fun request(callback: (Boolean) -> Unit, activity: Activity?) {
        val target = activity ?: host ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback(true)
            return
        }
        PermissionUtils.requestPermission(target, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            object : PermissionUtils.PermissionListener {
                override fun onGranted() {
                    callback(true)
                }

                override fun onDenied(vararg permissions: String) {
                    callback(false)
                }

                override fun onNeverAskAgain(vararg permissions: String) {
                    callback(false)
                }
            })
    }
}
