@file:JvmName("ActivityResultAnywhereKt")

package com.talvidor.core.ktx.ui.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import com.talvidor.core.ktx.permission.activityResultRegistry

/**
 * Registers for an activity result from anywhere, not only while the activity is created; the
 * launcher gives one result and is then unregistered. Null once the activity is destroyed.
 */
fun <I, O> FragmentActivity.registerActivityResultAnywhere(
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit
): ActivityResultLauncher<I>? = activityResultRegistry(contract, callback)
