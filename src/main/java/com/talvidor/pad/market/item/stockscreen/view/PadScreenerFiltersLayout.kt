/*
 * Hosts two pages in a view pager that cannot be swiped, with a tab indicator above it. Page 0 is
 * mChildFilterLayout and page 1 is mChildMyScreenLayout. Both are created once and exposed, so the
 * pager adapter adds and removes these same instances. init inflates the layout before the lazy
 * view lookups run, then gives the pager its adapter before binding the indicator. onBeanUpdated
 * hands an edited bean to page 0 and switches to that page.
 */
package com.talvidor.pad.market.item.stockscreen.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.marketmodule.list.view.ipocenter.us.details.IPONavigatorAdapter
import com.talvidor.pad.market.R
import com.talvidor.ticker.detail.view.TickerFragmentViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class PadScreenerFiltersLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Created eagerly, so they exist before the lazy adapter first asks for them.
     */
    val mChildFilterLayout = ChildFilterScreenerLayout(context)

    val mChildMyScreenLayout = ChildMyScreenerLayout(context)

    private val adapter by lazy {
        PadScreenerPagerAdapter(context, this)
    }

    private val filterIndicator by lazy {
        findViewById<MagicIndicator>(R.id.filterIndicator)
    }

    private val viewPager by lazy {
        findViewById<TickerFragmentViewPager>(R.id.viewPager)
    }

    init {
        inflate(context, R.layout.layout_pad_screener_filters, this)
        // The pager must have its adapter before the indicator and navigator are bound to it.
        setupViewPager()
        setupIndicator()
    }

    private fun setupIndicator() {

        val navigatorAdapter = IPONavigatorAdapter(viewPager)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = navigatorAdapter
        filterIndicator.navigator = commonNavigator

        ViewPagerHelper.bind(
            filterIndicator,
            viewPager
        )
    }

    private fun setupViewPager() {
        // With swiping off, pages change only through the indicator or setCurrentItem.
        viewPager.setScrollable(false)
        viewPager.tag = "cannot_scroll"
        viewPager.adapter = adapter
        viewPager.currentItem = 0
    }

    fun onBeanUpdated(bean: StockScreenerListBean) {
        mChildFilterLayout.updateListBean = bean
        // Skips the page switch when page 0 is already showing.
        if (viewPager.currentItem != 0) {
            viewPager.setCurrentItem(0)
        }
    }
}
