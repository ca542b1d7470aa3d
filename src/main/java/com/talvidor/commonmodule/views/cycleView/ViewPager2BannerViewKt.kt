package com.talvidor.commonmodule.views.cycleView

import androidx.viewpager2.widget.MarginPageTransformer
import com.talvidor.core.utils.ThemeUtils
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Space in pixels between two banner pages.
 */
fun ViewPager2BannerView.setIndicatorMargin(margin: Int) {
    viewPager2.setPageTransformer(MarginPageTransformer(margin))
}

/**
 * One dot per banner item in indicator, in the theme's text colour: full for the page shown, half
 * for the others (as the market news banner).
 */
fun ViewPager2BannerView.bindIndicator(indicator: MagicIndicator) {
    val selectedColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004)
    BannerViewHelper.bindIndicator(this, indicator, selectedColor, ThemeUtils.applyAlphaRatio(0.5f, selectedColor))
}
