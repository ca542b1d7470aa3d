/*
 * Supplies five fixed tabs of fragments through a FragmentPagerAdapter that resumes only the
 * visible fragment. Tab 0 gets a user-select fragment and tabs 1 to 4 get edit fragments. Each
 * fragment is built with its own tab index.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceCustomDataEditFragmentLauncher
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceCustomDataUserSelectFragmentLauncher

class ReportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabIndexes : Array<Int> by lazy {
        arrayOf(0,1,2,3,4);
    }

    /**
     * Built on the first getItem call, then the same instances are returned for every later
     * request.
     */
    private val fragments by lazy {
        val list = arrayListOf<Fragment>()
        tabIndexes.forEach {
            if (it == 0) {
                list.add(FinanceCustomDataUserSelectFragmentLauncher.newInstance(it))
            } else{
                list.add(FinanceCustomDataEditFragmentLauncher.newInstance(it))
            }
        }
        list
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return tabIndexes.size
    }
}
