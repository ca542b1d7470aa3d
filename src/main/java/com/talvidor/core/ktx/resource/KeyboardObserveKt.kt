/*
 * Lets an activity observe the soft keyboard's height through a KeyboardObserver view model, and
 * reduces each height to a shown-or-hidden flag for callers that only need visibility.
 */
package com.talvidor.core.ktx.resource

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.observer.KeyboardObserver

fun FragmentActivity.observeKeyboardHeight(life: LifecycleOwner, heightObserver: Observer<Int>) {
    // getViewModel gets the class, an empty key and a factory that builds the KeyboardObserver
    // from this activity.
    val viewModel: KeyboardObserver = getViewModel(KeyboardObserver::class.java, "") { KeyboardObserver(this) }
    val height = viewModel.keyboardHeight
    height.observe(life, heightObserver)
}

fun FragmentActivity.observeKeyboardVisible(life: LifecycleOwner, showObserver: (Boolean) -> Unit) {
    observeKeyboardHeight(life) { integer ->
        notifyKeyboardShown(showObserver, integer)
    }
}

// The keyboard counts as shown once its height exceeds 50.
private fun notifyKeyboardShown(
    showObserver: (Boolean) -> Unit,
    integer: Int
) {
    // The comparison is strict, so a height of exactly 50 reports false and 51 reports true.
    showObserver(integer > 50)

}
