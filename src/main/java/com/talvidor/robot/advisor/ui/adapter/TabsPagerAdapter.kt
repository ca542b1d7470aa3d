/*
 * Supplies one pager page per tab in the list. The Documents tab gets a document trade page and
 * every other tab gets a web page, both for the given account. Page count and titles read the same
 * list.
 */
package com.talvidor.robot.advisor.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.library.broker.common.home.page.fragment.document.DocumentTradePageFragment
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.robot.advisor.accounts.AccountPage
import com.talvidor.robot.advisor.request.AdvisorTab
import com.talvidor.robot.advisor.ui.RobotWebCommonFragmentLauncher
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter

class TabsPagerAdapter(
    val tabs: List<AdvisorTab>,
    private val accountInfo: AccountInfo,
    manager: FragmentManager
) : LazyPagerAdapter(manager, true) {

    override fun getItem(position: Int): Any {
        return createFragment(position)
    }

    protected fun createFragment(position: Int): Fragment {
        // getOrNull keeps an out-of-range position from throwing. Such a position falls to the web
        // branch with a null tab, and getPageTitle gives it an empty title.
        return if (tabs.getOrNull(position)?.tab() == AccountPage.Documents) {
            DocumentTradePageFragment.create(accountInfo) as Fragment
        } else {
            RobotWebCommonFragmentLauncher.newInstance(accountInfo, tabs.getOrNull(position))
        }
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs.getOrNull(position)?.title ?: ""
    }
}
