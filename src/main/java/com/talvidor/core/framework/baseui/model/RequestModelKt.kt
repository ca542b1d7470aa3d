package com.talvidor.core.framework.baseui.model

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewModelTag
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

fun <T : AppRequestModel<*, *>> T.bindToLifecycle(owner: LifecycleOwner?, bindEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): T {
    owner?.observeOnEvent(bindEvent) {
        this.close()
    }
    return this
}

fun <T : AppRequestModel<*, *>> T.bindToViewModel(viewModel: AppViewModel<*>): T {
    viewModel.setViewModelTag(this.hashCode().toString(), this)
    return this
}
