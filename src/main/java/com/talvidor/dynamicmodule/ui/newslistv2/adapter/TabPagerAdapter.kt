/*
 * Creates a new news fragment for each page, chosen by the tab id at that position, and remembers
 * which page is current. FragmentPagerAdapter calls getItem only when it has no fragment for a
 * position. getOrNull sends an out-of-range position to top news. setPrimaryItem updates
 * currentFragment each time the pager sets its primary page, and the value is null when that page
 * is not a BaseCommunityChildFragment.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.ForYouFragment
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.NewsFlashFragment
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TopNewsFragment

open class TabPagerAdapter(
    val tabIds: List<Int>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int = tabIds.size

    // Tab id 4 is "for you", 3 is news flash; anything else shows top news.
    override fun getItem(position: Int): Fragment = when (tabIds.getOrNull(position)) {
        4 -> ForYouFragment()
        3 -> NewsFlashFragment()
        else -> TopNewsFragment()
    }

    var currentFragment: BaseCommunityChildFragment<*>? = null
        private set

    override fun setPrimaryItem(container: ViewGroup, position: Int, ob: Any) {
        super.setPrimaryItem(container, position, ob)
        currentFragment = ob as? BaseCommunityChildFragment<*>
    }
}
