/*
 * Finds the NormalTradeFragment that hosts a view, and that fragment's NormalTradeViewModel. The
 * search first walks up the view's parents to the nearest view tagged with a Fragment. It then
 * climbs that fragment's parent chain until it reaches a NormalTradeFragment and returns null if
 * there is none.
 */
@file:JvmName("NormalTradeViewModelKt")

package com.talvidor.library.broker.common.order.v2.viewmodel

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.R
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.broker.common.order.v2.NormalTradeFragment

fun View.findNormalTradeViewModel(): NormalTradeViewModel? {
    val fragment = this.findNormalTradeFragment()
    // Requests the view model from the found fragment with an empty key. It gives null when no
    // hosting NormalTradeFragment exists.
    return fragment?.let { it.getViewModel(NormalTradeViewModel::class.java, "", null) }
}

fun View.findNormalTradeFragment(): NormalTradeFragment? {
    var parentFragment: Fragment?
    var parentView: View? = this
    var childFragment: Fragment? = null
    while (parentView != null) {
        val fragment = parentView.getTag(R.id.fragment_container_view_tag)
        if (fragment != null && fragment is Fragment) {
            childFragment = fragment
            break
        }
        val parent = parentView.parent
        // The walk ends once a parent is not a View, as happens at the window root.
        parentView = if (parent is View) parent else null
    }

    if (childFragment != null) {
        parentFragment = childFragment
        while (parentFragment != null) {
            if (parentFragment is NormalTradeFragment) {
                return parentFragment
            } else {
                // Moves outward through nested fragments, so an inner child fragment still
                // resolves to its enclosing NormalTradeFragment.
                parentFragment = parentFragment.parentFragment
            }
        }
    }

    return null
}
