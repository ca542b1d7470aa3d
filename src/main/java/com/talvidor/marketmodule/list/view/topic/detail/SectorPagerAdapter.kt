/*
 * Feeds a ViewPager2 a tickers page at position 0, plus a posts page at position 1 only while the
 * comment settings flag is on.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.commonmodule.comment.CommentSettingsManager

class SectorPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = if (CommentSettingsManager.instance.isIndustryTabEnter()) 2 else 1

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) SectorTickersFragment() else SectorPostsFragment()
    }
}
