package com.talvidor.commonmodule.views.indicator

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Makes the indicator follow the pager's scrolling and selection (see MagicIndicator.bindViewPager).
 */
fun bindViewPager2(indicator: MagicIndicator, viewPager2: ViewPager2) {
    indicator.bindViewPager(viewPager2)
}
