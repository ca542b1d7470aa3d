package com.talvidor.core.ktx.ui.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.ktx.app.activity.ShowCloseHost

/**
 * Asks a screen that draws its own back/close icon ([ShowCloseHost]) again each time it resumes,
 * since the screens below it may have changed while it was away.
 */
object ShowCloseObserver {

    @JvmStatic
    fun attach(owner: LifecycleOwner, host: ShowCloseHost) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    host.isShowClose()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
