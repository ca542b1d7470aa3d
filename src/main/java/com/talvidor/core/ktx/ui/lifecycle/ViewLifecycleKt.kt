@file:JvmName("ViewLifecycleKt")

package com.talvidor.core.ktx.ui.lifecycle

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner

/**
 * The lifecycle of the screen part that shows this view: the owning fragment's view lifecycle,
 * else the view tree's owner, else the activity of its context. Null when none is found.
 */
fun View.findLifecycleOwner(): LifecycleOwner? {
    try {
        val fragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(this)
        if (fragment.view != null) {
            return fragment.viewLifecycleOwner
        }
        return fragment
    } catch (e: IllegalStateException) {
        // Not inside a fragment.
    }
    ViewTreeLifecycleOwner.get(this)?.let { return it }
    var ctx: Context? = context
    while (ctx is ContextWrapper) {
        if (ctx is LifecycleOwner) {
            return ctx
        }
        ctx = ctx.baseContext
    }
    return null
}

@JvmName("findViewLifecycleOwner")
fun findLifecycleOwner(view: View?): LifecycleOwner? = view?.findLifecycleOwner()
