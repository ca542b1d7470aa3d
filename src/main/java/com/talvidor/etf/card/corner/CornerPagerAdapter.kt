package com.talvidor.etf.card.corner

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CornerPagerAdapter(private val fm: FragmentManager) : FragmentPagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    private val fragments = ArrayList<Fragment>()
    private val dropped = ArrayList<Fragment>()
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
     * Ids depend on the fragment instance, so a new fragment at the same position gets its own tag
     * and is added instead of reusing the old one.
     */
    override fun getItemId(position: Int): Long {
        return System.identityHashCode(fragments[position]).toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        val index = fragments.indexOf(`object`)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    // A page that left the list is only detached by the pager; it is removed once the detach is done.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        if (`object` !in fragments) dropped.add(`object` as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        if (dropped.isEmpty()) return
        fm.beginTransaction().apply { dropped.forEach { remove(it) } }.commitNowAllowingStateLoss()
        dropped.clear()
    }

    // Each page is narrower than the pager, so part of the next page stays visible
    override fun getPageWidth(position: Int): Float {
        return 0.8974359f;
    }
}
