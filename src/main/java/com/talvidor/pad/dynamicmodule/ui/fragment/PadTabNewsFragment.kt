/*
 * Uses a tab pager adapter that builds the pad-specific pages, and passes selection on to the
 * current page whenever a page is selected or the tab first becomes visible.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import androidx.viewpager.widget.ViewPager
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.TabPagerAdapter
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TabNewsFragment

class PadTabNewsFragment : TabNewsFragment() {
    private var firstVisit = true
    override fun initView() {
        super.initView()
        binding.newsViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                markSelected()
            }
        })
    }

    override fun markSelected() {
        super.markSelected()
        pagerAdapter.currentFragment?.markSelected()
    }


    override fun onUserVisible() {
        super.onUserVisible()
        // Only the first visible call can select this tab, and only if it is not selected yet;
        // later calls rely on page and tab selection.
        if (firstVisit && !selected) {
            markSelected()
        }
        firstVisit = false
    }

    /**
     * Being lazy, the adapter reads tabList when pagerAdapter is first used, not when the fragment
     * is built.
     */
    private val pagerAdapter2: PadNewsTabPagerAdapter by lazy { PadNewsTabPagerAdapter(tabList, childFragmentManager) }
    override val pagerAdapter: TabPagerAdapter
        get() = pagerAdapter2
}
