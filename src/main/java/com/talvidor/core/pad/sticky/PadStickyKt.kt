/*
 * Manages a PadStickyContainerView laid over an activity's content view. Attaching reuses an
 * overlay that is a direct child of the content view or adds one that fills it, sets the fragment
 * column width and hands the fragment over. Other helpers check for the overlay, clear it, and
 * reach the child fragments of the fragment at padStickyFragmentContainer. A destroy listener can
 * also be registered that removes itself when asked.
 */
package com.talvidor.core.pad.sticky

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.core.R
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.permission.isAlive
import com.talvidor.core.ktx.ui.view.findChildren

/**
 * attach a pad sticky fragment to the activity
 * [width] the fragment width in pix
 */
fun Context.attachStickyFragment(fragment: Fragment, width: Int): Boolean {
    val fragmentActivity = findFragmentActivity()
    // Returns false without touching any views when no fragment activity is found or it is not
    // alive.
    if (fragmentActivity != null && fragmentActivity.isAlive()) {
        // find activity root container
        val contentContainer = fragmentActivity.findViewById<View>(android.R.id.content)
        // Throws ClassCastException if the content view is not a ViewGroup.
        val container = contentContainer as ViewGroup

        // find pad sticky container
        var padStickyContainer =
            container.children.filterIsInstance<PadStickyContainerView>().firstOrNull()
        // Only direct children are searched, so repeated attaches reuse the overlay added by an
        // earlier call.
        if (padStickyContainer == null) {
            // if not found, create a new instance
            padStickyContainer = PadStickyContainerView(fragmentActivity)
            padStickyContainer.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            container.addView(padStickyContainer)
        }

        // adjust fragment width
        val fragmentContainer = padStickyContainer.binding.padStickyFragmentContainer
        val layoutParams = fragmentContainer.layoutParams as ViewGroup.LayoutParams
        // The width is applied on every call, so the latest attach sets the column width.
        layoutParams.width = width
        fragmentContainer.layoutParams = layoutParams
        // dispatch fragment action to the container
        padStickyContainer.attachFragment(fragment)
        return true
    }
    return false
}

/**
 * is has sticky fragment container
 */
fun Context.hasStickyContainer(): Boolean {
    val container = findActivity()?.findViewById<ViewGroup>(android.R.id.content)
    // When no activity is found the chain yields null, which orElse turns into false.
    return container?.children?.any { it is PadStickyContainerView }.orElse(false)
}

/**
 * clear sticky fragment container
 */
fun Context.clearStickyContainers() {
    val container = findActivity()?.findViewById<ViewGroup>(android.R.id.content) ?: return
    // Each matched view is taken from the pair's second element and cleared; nothing happens
    // without an activity or content view.
    container.findChildren { it is PadStickyContainerView }.mapNotNull { it.second as? PadStickyContainerView }
        .forEach {
            it.clear()
        }
}

fun Context.getStickyChildFragmentManager(): FragmentManager? {
    return findFragmentActivity()
        ?.supportFragmentManager
        ?.findFragmentById(R.id.padStickyFragmentContainer)
        ?.childFragmentManager
}

fun Context.getStickyFragments(): List<Fragment> {
    // Falls back to an empty list whenever the child manager cannot be reached.
    return getStickyChildFragmentManager()?.fragments ?: emptyList()
}

fun Context.addFragmentDestroyedListener(listener: (Fragment) -> Boolean) {
    // The true flag registers recursively, so destruction of nested child fragments also reaches
    // the listener.
    findFragmentActivity()?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            // Returning true unregisters the callback, which allows waiting for one specific
            // fragment; returning false keeps it for later destroys.
            if (listener(fragment)) {
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }, true)
}
