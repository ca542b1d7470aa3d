/*
 * Extensions that tie a request model's lifetime to a lifecycle owner or to a view model, and
 * return the model so calls can be chained.
 */
package com.talvidor.core.framework.baseui.model

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewModelTag
import com.talvidor.core.framework.model.AppViewModel
fun <T : AppRequestModel<*, *>> T.bindToLifecycle(owner: LifecycleOwner?, bindEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): T {
    // A null owner binds nothing. Otherwise `close()` runs when `bindEvent` fires, which is
    // `ON_DESTROY` by default.
    owner?.observeOnEvent(bindEvent) {
        this.close()
    }
    return this
}

fun <T : AppRequestModel<*, *>> T.bindToViewModel(viewModel: AppViewModel<*>): T {
    // The model is stored as a view model tag, keyed by the string form of its hash code.
    viewModel.setViewModelTag(this.hashCode().toString(), this)
    return this
}
