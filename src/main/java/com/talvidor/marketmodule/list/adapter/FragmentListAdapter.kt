/*
 * Serves a fixed list of fragments to a ViewPager2, using each fragment's hash code as its stable
 * item id.
 */
package com.talvidor.marketmodule.list.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter constructor(fm: Fragment, fragmentList: List<Fragment>) : FragmentStateAdapter(fm) {

    val fragments = fragmentList

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    /**
     * This must agree with getItemId, or FragmentStateAdapter treats pages as removed when the set
     * changes.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }
}
