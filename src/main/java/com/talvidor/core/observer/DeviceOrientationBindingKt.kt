/*
 * Gives a lifecycle owner an orientation model whose listener is enabled on every resume and
 * disabled once the owner pauses, stops or is destroyed.
 */
@file:JvmName("DeviceOrientationBindingKt")

package com.talvidor.core.observer

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.ktx.viewmodel.getViewModel
/**
 * The activity is both the lifecycle owner whose events toggle the listener and the store the
 * model is taken from.
 */
fun FragmentActivity.getDeviceOrientationModel(): DeviceOrientationModel {
    return bindDeviceOrientationModel(this)
}

fun LifecycleOwner.bindDeviceOrientationModel(owner: ViewModelStoreOwner): DeviceOrientationModel {
    val model = owner.getViewModel(DeviceOrientationModel::class.java, "")
    observeStateChanges {
        when (it) {
            // Enabling again on each resume brings updates back after a pause or stop.
            Lifecycle.Event.ON_RESUME -> model.orientationListener.enable()
            Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_STOP,
            Lifecycle.Event.ON_DESTROY -> model.orientationListener.disable()
            else -> {}
        }
    }
    return model
}
