/*
 * Serves exactly two pages that PadScreenerFiltersLayout owns, adding and removing those instances
 * instead of creating views, and uses each view as its own page key. setPrimaryItem keeps both
 * children in step with the showing page: on page 1 it activates the list and hides the filters,
 * on page 0 it does the reverse.
 */
package com.talvidor.pad.market.item.stockscreen.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.talvidor.pad.market.R

class PadScreenerPagerAdapter(private val context: Context, val layout: PadScreenerFiltersLayout) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(if (position == 0) R.string.IPAD_Stock_Details_1015 else R.string.IPAD_Stock_Details_1015_add2)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            if (position == 0) layout.mChildFilterLayout else layout.mChildMyScreenLayout
        container.addView(view)
        return view
    }

    override fun getCount(): Int = 2

    /**
     * POSITION_NONE makes the pager destroy and re-instantiate pages on any data change; because
     * the same instances are re-added, their state is kept.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The pager may call this again for the same page; activate ignores calls when the page is
        // already visible, so no duplicate Select is emitted.
        super.setPrimaryItem(container, position, obj)
        if (obj is ChildMyScreenerLayout) {
            layout.mChildMyScreenLayout.activate()
            layout.mChildFilterLayout.hideFilters()
        } else {
            layout.mChildMyScreenLayout.deactivate()
            layout.mChildFilterLayout.showFilters()
        }
    }
}
