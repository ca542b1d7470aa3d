/*
 * Handles a tab tap by first moving the navigator's selection to the tapped index, then telling
 * the fragment which PriceType that index maps to.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.view.View
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.PriceType

class TabClickListener(
    private val navigator: CommonNavigator,
    private val fragment: RecurringPlaceOrderFragment,
    private val fs: Array<PriceType>
): TabIndicatorAdapter.OnTabClickListener {
    override fun onItemClick(view: View, index: Int) {
        navigator.onPageSelected(index)
        // fs must list PriceTypes in tab order; an index past its end throws
        // ArrayIndexOutOfBoundsException.
        fragment.onInvestmentTypeSelected(fs[index])
    }
}
