/*
 * Supplies one NewsListFragment per news tab to a lazy pager, building each on first request from
 * the tab's code and name and reusing it through a cache keyed by code. Page titles come from the
 * tab names. Positions outside newsTabs get an empty title and a shared default fragment, created
 * lazily with code "10". The count, the titles and the fragments all read newsTabs, so assigning a
 * new list changes what every position maps to.
 */
package com.talvidor.newsHome.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.newsHome.model2.NewsTab
import com.talvidor.newsHome.fragments.NewsListFragment
import com.talvidor.newsHome.fragments.NewsListFragmentLauncher
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter

class NewsPagerAdapter(private val context: Context, val uuid: String, private val fragmentManager: FragmentManager) : LazyPagerAdapter(fragmentManager) {

    companion object

    var newsTabs: List<NewsTab> = ArrayList()

    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * getDefaultFragment() method below.
     */
    @get:JvmName("lazyDefaultFragment")
    private val defaultFragment: NewsListFragment by lazy {
        NewsListFragmentLauncher.newInstance(uuid, "10",getFormattedString(R.string.App_News_Account_0001))
    }

    // one fragment per tab code
    private val fragmentCache = HashMap<String, Fragment>()

    override fun getItem(position: Int): Any {
        return getFragmentAt(position)
    }

    override fun getCount() = newsTabs.size

    override fun getPageTitle(position: Int): CharSequence {
        return if (position in newsTabs.indices) {
            newsTabs[position].name ?: ""
        } else {
            ""
        }
    }

    private fun getDefaultFragment(): NewsListFragment {
        return defaultFragment
    }

    /**
     * Tabs that share a code get the same fragment instance. Cache entries also survive a
     * reassignment of newsTabs, so a new list reuses fragments for any codes it repeats.
     */
    fun getFragmentAt(position: Int): Fragment {
        if (position !in newsTabs.indices) {
            return getDefaultFragment()
        } else {
            val typeCode = newsTabs[position].code ?: ""
            val name = newsTabs[position].name.orElse("")
            var fragment: Fragment? = null
            if (fragmentCache.containsKey(typeCode)) {
                fragment = fragmentCache[typeCode]
            } else {
                fragment = NewsListFragmentLauncher.newInstance(uuid, typeCode, name)
                fragmentCache[typeCode] = fragment
            }
            return fragment ?: getDefaultFragment()
        }
    }
}
