/*
 * Binds a MagicIndicator to a ViewPager2 by registering a page-change callback that forwards every
 * scroll, selection and scroll-state event to the indicator unchanged.
 */
package com.talvidor.commonmodule.views.indicator

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

fun MagicIndicator.bindViewPager(viewPager2: ViewPager2) {
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // The this@bindViewPager label targets the indicator; an unqualified call would
            // resolve to this callback's own method of the same name and call itself.
            this@bindViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            this@bindViewPager.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@bindViewPager.onPageScrollStateChanged(state)
        }
    })
}
