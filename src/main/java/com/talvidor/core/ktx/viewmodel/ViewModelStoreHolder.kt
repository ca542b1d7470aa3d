/*
 * Store owner whose ViewModelStore is created on first request and then reused.
 */
package com.talvidor.core.ktx.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreHolder : ViewModelStoreOwner {

    private val store by lazy { ViewModelStore() }

    override fun getViewModelStore(): ViewModelStore = store
}
