/*
 * Sets up banners built on ViewPager2BannerView. setupBanner passes a pixel gap on, and
 * bindIndicator builds a MagicIndicator of round dots, one per item in the banner's saveData. Page
 * changes reach the indicator through a ViewPager2 callback kept in the banner's indicatorPageBack
 * list. This lets a later bindIndicator call unregister the old callback before registering a new
 * one.
 */
package com.talvidor.commonmodule.views.cycleView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.core.ktx.dimen.dpToPx
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Banner setup shared by the market cards: the gap between pages, and a row of dots that follows
 * the page shown.
 */
object BannerViewHelper {

    /**
     * Sets the gap in pixels between two banner pages.
     */
    @JvmStatic
    fun setupBanner(banner: ViewPager2BannerView, pageMargin: Int) {
        banner.setIndicatorMargin(pageMargin)
    }

    /**
     * Shows one dot per banner item in indicator: the current page's in selectedColor, the others
     * in unselectedColor. Call after bindAdapter; dots from an earlier call are replaced.
     */
    @JvmStatic
    fun bindIndicator(banner: ViewPager2BannerView, indicator: MagicIndicator, selectedColor: Int, unselectedColor: Int) {
        // The item count is read once, so dots do not follow later changes to saveData until
        // bindIndicator runs again.
        val count = banner.saveData.size
        val navigator = CommonNavigator(indicator.context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val dot = View(context)
                // Each dot is 6dp square. The half-size margins on both sides put 6dp between
                // neighbouring dots.
                val size = 6.dpToPx(context)
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(unselectedColor)
                }
                dot.background = drawable
                return CommonPagerTitleView(context).apply {
                    setContentView(dot, FrameLayout.LayoutParams(size, size).apply {
                        leftMargin = size / 2
                        rightMargin = size / 2
                    })
                    onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        // Selection only recolours this dot's own drawable, so dots keep their
                        // size and place.
                        override fun onSelected(index: Int, totalCount: Int) = drawable.setColor(selectedColor)
                        override fun onDeselected(index: Int, totalCount: Int) = drawable.setColor(unselectedColor)
                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                    }
                }
            }

            // No sliding indicator is drawn under the dots.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        indicator.navigator = navigator
        // With zero or one item the row of dots is hidden.
        indicator.visibility = if (count > 1) View.VISIBLE else View.GONE

        // The looping banner repeats its items, so pages map back to dots modulo count.
        banner.indicatorPageBack.forEach { banner.viewPager2.unregisterOnPageChangeCallback(it) }
        // Clearing the list after unregistering means each call leaves at most one callback of its
        // own registered.
        banner.indicatorPageBack.clear()
        // With no items, no callback is registered, and the modulo below never divides by zero.
        if (count <= 0) return
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With 3 items, page 7 maps to dot 7 % 3 = 1.
                indicator.onPageSelected(position % count)
            }

            // The scroll state is forwarded unchanged; scroll offsets are not forwarded.
            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        }
        banner.indicatorPageBack.add(callback)
        banner.viewPager2.registerOnPageChangeCallback(callback)
        // Marks the dot of the page already shown, since onPageSelected only fires on later
        // changes.
        indicator.onPageSelected(banner.viewPager2.currentItem % count)
    }
}
