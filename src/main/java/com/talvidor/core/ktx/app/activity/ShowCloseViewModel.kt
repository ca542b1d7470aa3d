package com.talvidor.core.ktx.app.activity

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.talvidor.core.framework.model.ObservableData

/**
 * Keeps, per activity, the fragment callbacks that refresh the back/close icon, so that they are
 * registered only once.
 */
class ShowCloseViewModel : ViewModel() {
    val data = ObservableData<FragmentManager.FragmentLifecycleCallbacks>()
}
