/*
 * Pages a fixed list of fragments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page
 * is resumed, and the others stay at most started.
 */
package com.talvidor.dynamicmodule.live.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 开播页的分页：每页一个固定的Fragment
 */
class LiveFragmentPagerAdapter(
    private val fragments: List<Fragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
