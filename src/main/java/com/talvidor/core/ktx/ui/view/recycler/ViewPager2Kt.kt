/*
 * Finds a ViewPager2 page's fragment in the given manager by the tag "f" plus the adapter's item
 * id for that position, defaulting to the current page.
 */
package com.talvidor.core.ktx.ui.view.recycler

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findCurrentFragment(manager: FragmentManager): Fragment? {
    return findFragmentAt(manager, currentItem)
}

fun ViewPager2.findFragmentAt(manager: FragmentManager, position: Int): Fragment? {
    return manager.findFragmentByTag("f${adapter?.getItemId(position)}")
}
