package com.talvidor.core.utils

import android.view.View
import android.view.ViewGroup

/**
 * Runs the action on this view and then on every view below it, depth first.
 */
fun View.applyRecursively(action: (View) -> Unit) {
    action(this)
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).applyRecursively(action)
        }
    }
}
