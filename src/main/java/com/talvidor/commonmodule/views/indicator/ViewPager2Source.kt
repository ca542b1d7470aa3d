/*
 * Backs the indicator with a ViewPager2: the count comes from its adapter (0 without one) and
 * titles come from the supplied lambda.
 */
package com.talvidor.commonmodule.views.indicator

import androidx.viewpager2.widget.ViewPager2

class ViewPager2Source(private val viewPager2: ViewPager2, private val getPageTitle: (position: Int) -> CharSequence) : IndicatorDataSource {
    override fun getCount(): Int = viewPager2.adapter?.itemCount ?: 0
    override fun getPageTitle(position: Int): CharSequence? = getPageTitle.invoke(position)
    override fun onItemSelected(position: Int) {
        viewPager2.setCurrentItem(position)
    }
}
