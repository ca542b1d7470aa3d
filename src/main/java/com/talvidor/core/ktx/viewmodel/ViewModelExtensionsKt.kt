/*
 * Fetches ViewModels from a store owner, optionally built by a lambda and stored under a preKey.
 * Every overload ends in the Class-based extension, where the provider returns the model already
 * in the owner's store or creates one. A lazily made ViewModelStoreHolder serves as a process-wide
 * owner through getHolder.
 */
@file:JvmName("ViewModelExtensionsKt")

package com.talvidor.core.ktx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.defaultKey

private val sharedHolder by lazy { ViewModelStoreHolder() }

fun getHolder() = sharedHolder

@JvmOverloads
fun <VM: ViewModel> ViewModelStoreOwner.getViewModel(cls: Class<VM>, preKey: String = "", function: (() -> VM)? = null): VM {
    // Without a lambda the owner's default factory builds models; with one, the lambda runs only
    // when the store lacks the model.
    val provider = if(function == null) {
        ViewModelProvider(this)
    } else {
        ViewModelProvider(
            this.viewModelStore,
            ViewModelCreatorFactory(function)
        )
    }

    return if (preKey.isNotEmpty()) {
        provider[defaultKey(preKey, cls), cls]
    } else {
        provider[cls]
    }
}

/**
 * The same, with the model named by its type: getViewModel<PostViewModel>().
 */
inline fun <reified VM : ViewModel> ViewModelStoreOwner.getViewModel(preKey: String = "", noinline function: (() -> VM)? = null): VM =
    getViewModel(VM::class.java, preKey, function)

/**
 * The same, with the store owner passed first: getViewModel(requireActivity(), X::class.java).
 */
@JvmName("getViewModelOf")
fun <VM : ViewModel> getViewModel(owner: ViewModelStoreOwner, cls: Class<VM>, preKey: String = "", function: (() -> VM)? = null): VM =
    owner.getViewModel(cls, preKey, function)

fun ViewModel.retain() {

}
