/*
 * Maps tab ids to pages: 3 gives the shared news flash page, 4 the for-you page, and any other id,
 * or a position past the list's end, the top news page.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.TabPagerAdapter
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.NewsFlashFragment

internal class PadNewsTabPagerAdapter(
    tabIds: List<Int>, fm: FragmentManager
) : TabPagerAdapter(tabIds, fm) {
    override fun getItem(position: Int): Fragment {
        val tabId = tabIds.getOrNull(position)
        return when (tabId) {
            3 -> NewsFlashFragment()
            4 -> PadForYouFragment()
            else -> PadTopNewsFragment()
        }
    }
}
