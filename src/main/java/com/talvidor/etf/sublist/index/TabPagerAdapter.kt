/*
 * Serves a list of fragments and titles to a ViewPager. Only the current page's fragment is
 * resumed, and each item id is its position.
 */
package com.talvidor.etf.sublist.index

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var titles: List<String>? = null

    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Replaces the whole list, and getCount follows its size.
     */
    fun setFragments(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A blank or missing title falls back to the base class title.
        return titles?.getOrNull(position)?.takeIf { it.isNotBlank() } ?: super.getPageTitle(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
