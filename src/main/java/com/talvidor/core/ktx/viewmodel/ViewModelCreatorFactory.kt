/*
 * Factory that ignores the requested class and returns whatever creator builds, cast unchecked to
 * it.
 */
package com.talvidor.core.ktx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelCreatorFactory<VM: ViewModel>(private val creator: () -> VM) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        creator.invoke() as T
}
