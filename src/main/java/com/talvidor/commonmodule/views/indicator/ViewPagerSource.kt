/*
 * Backs the indicator with a ViewPager: count and titles come from its adapter (0 and null when
 * none is set), and a selection sets currentItem.
 */
package com.talvidor.commonmodule.views.indicator

import androidx.viewpager.widget.ViewPager

class ViewPagerSource(private val viewPager: ViewPager) : IndicatorDataSource {
    override fun getCount(): Int = viewPager.adapter?.count ?: 0

    override fun getPageTitle(position: Int): CharSequence? {
        return viewPager.adapter?.getPageTitle(position)
    }

    override fun onItemSelected(position: Int) {
        viewPager.currentItem = position
    }
}
