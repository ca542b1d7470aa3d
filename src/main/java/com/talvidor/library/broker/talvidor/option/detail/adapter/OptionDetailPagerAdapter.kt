/*
 * Supplies the two pages of the option detail screen: the chart at position 0 and the calculator
 * at any other position. Each fragment is built lazily on first request, and the same instance is
 * returned afterwards; only the visible page is resumed.
 */
package com.talvidor.library.broker.talvidor.option.detail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvidor.library.broker.talvidor.option.detail.fragment.OptionCalcFragment
import com.talvidor.library.broker.talvidor.option.detail.fragment.OptionDetailChartFragment

/**
 * @Desc: 期权详情ViewPager适配器
 *
 */
class OptionDetailPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val chartFragment by lazy {
        OptionDetailChartFragment()
    }

    private val calcFragment by lazy {
        OptionCalcFragment()
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) chartFragment else calcFragment
    }

    override fun getCount(): Int {
        return 2
    }
}
