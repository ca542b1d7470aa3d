/*
 * Supplies a ViewPager2 with a fixed, caller-supplied list of fragments, one page per entry,
 * returning the list's own instance for each position.
 */
package com.talvidor.accountmodule.alert.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class AlertFragmentAdapter(fm: Fragment, stockFragmentList: List<Fragment>):
    FragmentStateAdapter(fm) {
        private val fragments = stockFragmentList
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
