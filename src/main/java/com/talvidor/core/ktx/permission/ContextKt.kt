/*
 * Walks a View's or Context's wrapper chain to its Activity or FragmentActivity, fires a short
 * vibration, and registers broadcast receivers with the export flag that newer platforms require.
 * The walkers unwrap each ContextWrapper through baseContext until they reach the wanted type.
 * They return null when they reach a context that is not a wrapper.
 */
@file:JvmName("ContextKt")

package com.talvidor.core.ktx.permission

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * 从View的上下文中寻找[Activity]
 */
fun View.findActivity(): Activity? {

    fun Context.findActivity(): Activity? {
        // Activity is itself a ContextWrapper, so its branch must come first or the walk would
        // step past it.
        return when (this) {
            is Activity -> {
                this
            }

            is ContextWrapper -> {
                baseContext.findActivity()
            }

            else -> {
                null
            }
        }
    }

    return context.findActivity()
}


fun View.findFragmentActivity(): FragmentActivity? {

    fun Context.findFragmentActivity(): FragmentActivity? {
        // A plain Activity that is not a FragmentActivity matches the ContextWrapper branch, so
        // the walk goes on into its base context.
        return when (this) {
            is FragmentActivity -> {
                this
            }

            is ContextWrapper -> {
                baseContext.findFragmentActivity()
            }

            else -> {
                null
            }
        }
    }

    return context.findFragmentActivity()
}

/**触发一次震动*/
fun Context.vibrate(isStrong: Boolean = false) {

    runCatching {
        val vibrator = ContextCompat.getSystemService(this, Vibrator::class.java)
        if (vibrator != null && vibrator.hasVibrator()) {
            // A normal vibration lasts 50 ms. A strong one is a 1 ms pulse at amplitude 255, the
            // top value, on Android O and later, and 20 ms before that; failures are dropped
            // silently.
            if (!isStrong) {
                vibrator.vibrate(50L)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(1, 255))
                } else {
                    vibrator.vibrate(20L)
                }
            }
        }
    }
}

fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean = true) {
    runCatching {
        // From API 33 a receiver needs an export flag; exported defaults to true, and exceptions
        // from registering are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
        } else {
            // This calls Context's own member, which takes precedence over the extension below, so
            // it does not recurse.
            registerReceiver(receiver, filter)
        }
    }
}

fun Context.registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    registerReceiverCompat(receiver, filter, true)
}

fun Context.findActivity(): Activity? {
    fun Context.findActivity(): Activity? {
        return when (this) {
            is Activity -> {
                this
            }

            is ContextWrapper -> {
                baseContext.findActivity()
            }

            else -> {
                null
            }
        }
    }

    // Resolves to the local helper above, not to this function.
    return findActivity()
}
fun Context.findFragmentActivity(): FragmentActivity? {

    fun Context.findFragmentActivity(): FragmentActivity? {
        return when (this) {
            is FragmentActivity -> {
                this
            }

            is ContextWrapper -> {
                baseContext.findFragmentActivity()
            }

            else -> {
                null
            }
        }
    }

    return this.findFragmentActivity()
}
