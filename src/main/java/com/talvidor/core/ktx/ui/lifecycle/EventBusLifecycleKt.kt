@file:JvmName("EventBusLifecycleKt")

package com.talvidor.core.ktx.ui.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * Registers [subscriber] on the default EventBus now and unregisters it on this owner's destroy.
 */
fun LifecycleOwner.registerEventBus(subscriber: Any) {
    EventBus.getDefault().registerEventBus(this, subscriber)
}

/**
 * Registers [subscriber] now and unregisters it when [owner] reaches [unregisterOn].
 */
@JvmOverloads
fun EventBus.registerEventBus(owner: LifecycleOwner, subscriber: Any, unregisterOn: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) {
    if (!isRegistered(subscriber)) {
        register(subscriber)
    }
    owner.observeOnEvent(unregisterOn) {
        if (isRegistered(subscriber)) {
            unregister(subscriber)
        }
    }
}
