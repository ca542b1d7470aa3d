/*
 * Serves a fixed list of fragments to a ViewPager, resuming only the current page, and pairs each
 * page with a title by matching index.
 */
package com.talvidor.wefolio.add

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvidor.networkapi.logging.Logger

class TickerPagerAdapter(
    fm: FragmentManager,
    private val fragmentList: List<Fragment>,
    private val titleArray: List<String>,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
        private const val TAG = "wefolio1_WeFolioAddTickerHelper"
    }

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment {
        Logger.d(TAG, "getItem ==> ${fragmentList[position]}")
        return fragmentList[position]
    }

    /**
     * The fragment's hash code is used as its item id, so the same fragment instance keeps one id
     * whenever the adapter is refreshed.
     */
    override fun getItemId(position: Int): Long {
        Logger.d(TAG, "getItemId ==> ${fragmentList[position].hashCode().toLong()}")
        return fragmentList[position].hashCode().toLong()
    }

    /**
     * Positions beyond the title list get an empty title instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence {
        Logger.d(TAG, "getPageTitle ==> ${titleArray.getOrNull(position) ?: ""}")
        return titleArray.getOrNull(position) ?: ""
    }
}
