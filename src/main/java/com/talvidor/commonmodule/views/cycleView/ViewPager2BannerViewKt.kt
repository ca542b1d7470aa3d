package com.talvidor.commonmodule.views.cycleView

import androidx.viewpager2.widget.MarginPageTransformer

/**
 * Space in pixels between two banner pages.
 */
fun ViewPager2BannerView.setIndicatorMargin(margin: Int) {
    viewPager2.setPageTransformer(MarginPageTransformer(margin))
}
