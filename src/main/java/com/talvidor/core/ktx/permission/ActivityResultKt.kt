/*
 * Gives single-use activity-result launchers, each registered under a unique counter-based key and
 * unregistered after its first result or through the observeOnEvent observer.
 */
@file:JvmName("ActivityResultKt")

package com.talvidor.core.ktx.permission

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.util.concurrent.atomic.AtomicInteger

private val requestCodeCounter by lazy { AtomicInteger(0) }
/**
 * Keys run activity_rq_self#0, #1 and so on, so registrations never share a key.
 */
internal fun uniqueRequestKey(pre: String) = "${pre}_rq_self#${requestCodeCounter.getAndIncrement()}"

fun <I, O> FragmentActivity.activityResultRegistry(
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit
): ActivityResultLauncher<I>? {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return null
    }
    var launcher: ActivityResultLauncher<I>? = null

    val destroyOberver = observeOnEvent {
        launcher?.unregister()
    }

    // Registering without a LifecycleOwner leaves unregistering to this code. The result callback
    // drops the launcher and the observer before calling callback, and any exception, including
    // one from callback, is only printed.
    launcher = activityResultRegistry.register(
        uniqueRequestKey("activity"),
        contract
    ) {
        try {
            launcher?.unregister()
            launcher = null
            lifecycle.removeObserver(destroyOberver)
            callback(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return launcher
}
