/*
 * Supplies ViewPager2 with one news-list page per tab, built from the adapter's uuid and the tab's
 * code and name. Created fragments are cached by tab code so that later lookups return the same
 * instance, and tabs must be set before any page is requested.
 */
package com.talvidor.newsV2Home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talvidor.newsV2Home.model.NewsTab
import com.talvidor.newsV2Home.subFragment.NewsListFragmentV2Launcher

class NewsTabsAdapter(private val uuid: String, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    var tabs: List<NewsTab> = arrayListOf()
    private val fragments: MutableMap<String, Fragment> = mutableMapOf()

    override fun getItemCount(): Int {
        return tabs.size
    }

    fun findFragment(position: Int): Fragment? {
        // An out-of-range position is caught here and gives null instead of throwing.
        return runCatching { fragments[tabs[position].code] }.getOrNull()
    }

    fun getOrCreateFragment(position: Int): Fragment {
        // Unlike findFragment, an out-of-range position throws here.
        return if (fragments.containsKey(tabs[position].code) && fragments[tabs[position].code] != null) {
            fragments[tabs[position].code]!!
        } else {
            val current = tabs[position]
            NewsListFragmentV2Launcher.newInstance(uuid, current.code, current.name)
        }.apply {
            fragments[tabs[position].code] = this
        }
    }

    override fun createFragment(position: Int): Fragment {
        return getOrCreateFragment(position)
    }
}
