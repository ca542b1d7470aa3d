/*
 * Android permission helpers: checks combine the grant state with the rationale flag, and requests
 * run through a one-off launcher on the activity's result registry. requestPermission wraps
 * requestPermissions, which wraps launchPermissionRequest, and each layer reshapes the
 * name-to-granted map for its caller.
 */
@file:JvmName("PermissionKt")

package com.talvidor.core.ktx.permission

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
/**
 * 检查应用是否有指定权限
 */
 fun Context.hasPermissions(vararg permissions: String): Boolean {
    // True for an empty argument list, since all on an empty array is true.
    return permissions.all { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
}

/**
 * 所有权限都满足 hasPermission 时返回 true
 */
 fun Activity.hasAllPermissions(vararg permissions: String): Boolean {
    // Compares the count of passing permissions with the total, e.g. two of three passing gives 2
    // != 3, so false.
    return permissions.filter { hasPermission(it) }.size == permissions.size
}

/**
 * 已授予权限或仍可显示申请说明时返回 true
 */
 fun Activity.hasPermission(permission: String): Boolean {
    return ActivityCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(
        this,
        permission
    )
}

/**
 * 申请权限
 */
internal fun FragmentActivity.requestPermissions(
    permissions: Array<String>,
    back: (List<Triple<String, Boolean, Boolean>>) -> Unit,
) {
    launchPermissionRequest(permissions) { results ->
        try {
            //权限名, 是否授予, 是否授予或仍可再次申请
            back(results.map {
                // For a denied permission, third re-checks it through hasAllPermissions, so it is
                // true only when a rationale can still be shown; granted ones are true outright.
                Triple(
                    first = it.key,
                    second = it.value,
                    third = if (!it.value) hasAllPermissions(it.key) else true
                )
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 申请单权限
 */
internal fun FragmentActivity.requestPermission(
    permission: String,
    back: (Pair<Boolean, Boolean>) -> Unit,
) {
    requestPermissions(arrayOf(permission)) {
        val result = it.firstOrNull()
        // If the result map had no entry, both flags are recomputed from the current grant and
        // rationale state.
        back(
            if (result != null) Pair(result.second, result.third)
            else Pair(hasPermissions(permission), hasAllPermissions(permission))
        )
    }
}

/**
 * 注册一次性的权限申请, 回调后解绑
 */
internal fun FragmentActivity.launchPermissionRequest(
    permissions: Array<String>,
    back: (Map<String, Boolean>) -> Unit,
) {
    var launcher: ActivityResultLauncher<Array<String>>? = null

    // The observer's callback unregisters the launcher if the event fires before any result
    // arrives; it is removed once the result comes back.
    val observer = observeOnEvent {
        launcher?.unregister()
    }

    val resultLauncher = activityResultRegistry.register(
        uniqueRequestKey("permission"),
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Cleanup runs before back, so an exception thrown by back is caught here after the
        // launcher is already unregistered.
        try {
            launcher?.unregister()
            launcher = null
            lifecycle.removeObserver(observer)
            back(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    resultLauncher.launch(permissions)
    launcher = resultLauncher
}
