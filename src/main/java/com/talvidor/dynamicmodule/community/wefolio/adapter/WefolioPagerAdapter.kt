/*
 * Serves a replaceable list of fragments to a ViewPager, resuming only the visible page. Each
 * setFragments call clears and refills the list and notifies the pager.
 */
package com.talvidor.dynamicmodule.community.wefolio.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talvidor.core.ktx.cast.orElse

class WefolioPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    //列表
    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * 填充数据
     */
    fun setFragments(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size.orElse(0)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes the pager drop its existing pages and request them
        // again from getItem after each setFragments.
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        // Position must lie within 0 until getCount().
        return fragments.getOrNull(position)!!
    }
}
