@file:JvmName("LifecycleObserverKt")

package com.talvidor.core.ktx.ui.lifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Runs [action] once, the first time this owner reaches [event]; the observer then removes itself.
 *
 * @return the added observer, so that callers can remove it earlier
 */
@JvmOverloads
fun LifecycleOwner.observeOnEvent(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY, action: () -> Unit): LifecycleObserver {
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
            if (e == event) {
                source.lifecycle.removeObserver(this)
                action()
            }
        }
    }
    lifecycle.addObserver(observer)
    return observer
}

/**
 * Passes every lifecycle event of this owner to [listener] until it is destroyed.
 */
fun LifecycleOwner.observeStateChanges(listener: (Lifecycle.Event) -> Unit): LifecycleObserver {
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            listener(event)
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(observer)
    return observer
}

@JvmName("observeOwnerStateChanges")
fun observeStateChanges(owner: LifecycleOwner?, listener: (Lifecycle.Event) -> Unit): LifecycleObserver? {
    return owner?.observeStateChanges(listener)
}

/**
 * The lifecycle events of the screen that holds [view], once it is attached.
 */
fun observeStateChanges(view: View, listener: (Lifecycle.Event) -> Unit) {
    val owner = view.findLifecycleOwner()
    if (owner != null) {
        owner.observeStateChanges(listener)
        return
    }
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.findLifecycleOwner()?.observeStateChanges(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    })
}

/**
 * Calls the given callbacks on this owner's events; the observer goes away on destroy.
 */
fun LifecycleOwner.observeLifecycleEvents(
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null
): LifecycleObserver {
    return observeStateChanges { event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate?.invoke()
            Lifecycle.Event.ON_START -> onStart?.invoke()
            Lifecycle.Event.ON_RESUME -> onResume?.invoke()
            Lifecycle.Event.ON_PAUSE -> onPause?.invoke()
            Lifecycle.Event.ON_STOP -> onStop?.invoke()
            Lifecycle.Event.ON_DESTROY -> onDestroy?.invoke()
            else -> {
            }
        }
    }
}

/**
 * Calls onForeground when the app comes to the front and onBackground when it goes to the back,
 * for as long as owner lives.
 */
fun observeAppState(owner: LifecycleOwner, onForeground: () -> Unit, onBackground: () -> Unit) {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> onForeground()
            Lifecycle.Event.ON_STOP -> onBackground()
            else -> {
            }
        }
    }
    ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    owner.observeOnEvent {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
    }
}
