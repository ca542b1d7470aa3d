/*
 * Feeds a fixed list of fragments to a ViewPager2, using each fragment's hashCode as its item id
 * so that containsItem can match ids back to fragments still in the list.
 */
package com.talvidor.option.unusual.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class UnusualOptionPagerAdapter(fm: Fragment, private var fragments: List<Fragment>) : FragmentStateAdapter(fm) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

}
