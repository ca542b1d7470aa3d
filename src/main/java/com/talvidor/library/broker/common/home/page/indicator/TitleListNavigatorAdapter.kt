/*
 * Adapts a plain list of title strings into MagicIndicator tab views, each inflated from the trade
 * pager title layout. Every tab gets a change listener that drives the title's selected or
 * deselected state and animation. Every tab also gets a click handler that reports its index to
 * the optional TitleClickListener. getIndicator draws a triangular marker colored from the context
 * that the latest getTitleView call stored.
 */
package com.talvidor.library.broker.common.home.page.indicator

import android.content.Context
import android.view.View
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleListNavigatorAdapter(mTitles: List<String>?) : CommonNavigatorAdapter() {
    private var titles: List<String>? = mTitles

    interface TitleClickListener {
        fun onTitleClick(view: View?, position: Int)
    }

    private var clickListener: TitleClickListener? = null

    private var context: Context? = null
    private val titleRatio = 18f / 14f

    fun setClickListener(clickListener: TitleClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * A null title list yields zero tabs, so the navigator never asks for a view.
     */
    override fun getCount(): Int {
        return titles?.size ?: 0
    }

    /**
     * Index runs from 0 until getCount, which keeps it[index] within the list's bounds.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        this.context = context

        val commonPagerTitleView = CommonPagerTitleView(context)

        // load custom layout
        commonPagerTitleView.setContentView(R.layout.trade_pager_title_layout)

        val titleView = commonPagerTitleView.findViewById<View>(R.id.title_tv) as StocksTabTitleView
        titles?.let {
            titleView.text = it[index]
        }
        // Both states resolve the same theme attribute, so selection is not shown by a color
        // change set here.
        titleView.setNormalColorAttr(com.talvidor.resource.R.attr.zx001)
        titleView.setSelectedColorAttr(com.talvidor.resource.R.attr.zx001)

        // pager title change listener
        commonPagerTitleView.setOnPagerTitleChangeListener(TitleTabListener(titleView, this))

        // click listener
        commonPagerTitleView.setOnClickListener { v -> onTitleClicked(v, index) }
        return commonPagerTitleView
    }

    /**
     * Forwards selection events to the title view and starts its selection animation. Enter and
     * leave progress events are ignored.
     */
    class TitleTabListener(
        private val titleView: StocksTabTitleView,
        private val navigator: TitleListNavigatorAdapter
    ) : CommonPagerTitleView.OnPagerTitleChangeListener {
        override fun onSelected(index: Int, leavePercent: Int) {
            titleView.onSelected(index, leavePercent)
            titleView.animateSelection(true)
        }

        override fun onDeselected(index: Int, leavePercent: Int) {
            titleView.onDeselected(index, leavePercent)
            titleView.animateSelection(false)
        }

        override fun onLeave(index: Int, totalIndex: Int, percent: Float, enter: Boolean) {}

        override fun onEnter(index: Int, totalIndex: Int, percent: Float, enter: Boolean) {}
    }

    /**
     * The theme color is resolved with the context stored by getTitleView, not this method's
     * parameter. A call before any getTitleView therefore passes null.
     */
    override fun getIndicator(context: Context): IPagerIndicator {
        return WbTriangularPagerIndicator(context).apply {
            // A line height of 0 leaves only the triangle, which is 10.8dp wide and 6dp tall.
            lineColor = ThemeUtils.resolveThemeColor(this@TitleListNavigatorAdapter.context, com.talvidor.resource.R.attr.c609)
            lineHeight = 0
            triangleHeight = DensityUtils.dpToPx(context, 6f)
            triangleWidth = DensityUtils.dpToPx(context, 10.8f)
        }
    }

    /**
     * Only reports the click and does not change the current page itself.
     */
    private fun onTitleClicked(view: View?, index: Int) {
        clickListener?.onTitleClick(view, index)
    }
}
