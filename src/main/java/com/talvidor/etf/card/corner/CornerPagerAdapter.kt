package com.talvidor.etf.card.corner

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CornerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    private val fragments = ArrayList<Fragment>()
    override fun getCount(): Int = fragments.size

    /**
     * Throws for a position outside the list. The pager asks only for positions below getCount.
     */
    override fun getItem(position: Int) = fragments.getOrNull(position)!!

    fun setFragments(list: List<Fragment>?) {
        fragments.clear()
        list?.let { fragments.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Ids depend only on position, so an already-added fragment at the same position is found by
     * tag and reused.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Each page is narrower than the pager, so part of the next page stays visible
    override fun getPageWidth(position: Int): Float {
        return 0.8974359f;
    }
}
