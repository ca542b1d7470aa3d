/*
 * Collects fragments from a FragmentManager or from a View. getAllFragments walks a manager's
 * whole fragment tree through getChildManager, which yields a child manager only for added
 * fragments. Both View functions climb the parent chain to the nearest view tagged with a
 * Fragment. One returns that fragment's child manager, or the activity's manager as a fallback;
 * the other lists the fragment and its parent fragments.
 */
@file:JvmName("FragmentsKt")

package com.talvidor.core.ktx.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.auth.api.R
import com.talvidor.core.ktx.permission.findFragmentActivity
import kotlin.collections.emptyList

fun FragmentManager.getAllFragments(): List<Fragment> {
    val fragmentList = mutableListOf<Fragment>()
    // Every direct fragment is listed first, including ones not added, and descendants follow: A
    // (added, with child B) and C give [A, C, B].
    this@getAllFragments.fragments.let { fragmentList.addAll(it) }
    this@getAllFragments.fragments.forEach {
        if (!it.isAdded) return@forEach
        fragmentList.addAll(it.getChildManager()?.getAllFragments() ?: emptyList())
    }
    return fragmentList
}

fun Fragment?.getChildManager(): FragmentManager? {
    return if (this == null || !isAdded) null else childFragmentManager
}

fun View.findFragmentManager(): FragmentManager? {
    // 沿父 View 向上查找挂载的 Fragment
    var itemView: View? = this
    var fragment: Fragment? = null
    // Stops at the first tagged view, or when a parent is not a View, as at the window root.
    while (itemView != null) {
        val tag = itemView.getTag(R.id.fragment_container_view_tag)
        if (tag is Fragment) {
            fragment = tag
            break
        }
        val parent = itemView.parent
        itemView = parent as? View
    }
    return fragment?.getChildManager()
        ?: context.findFragmentActivity()?.supportFragmentManager
}

fun View.getFragmentAncestors(): List<Fragment> {
    val fragments = mutableListOf<Fragment>()
    // 沿父 View 向上查找挂载的 Fragment
    var itemView: View? = this
    var fragment: Fragment? = null
    while (itemView != null) {
        val tag = itemView.getTag(R.id.fragment_container_view_tag)
        if (tag is Fragment) {
            fragment = tag
            break
        }
        val parent = itemView.parent
        itemView = parent as? View
    }
    // Innermost fragment first, then each parentFragment outward; the list is empty when no tagged
    // view was found.
    while (fragment != null) {
        fragments.add(fragment)
        fragment = fragment.parentFragment
    }
    return fragments
}
