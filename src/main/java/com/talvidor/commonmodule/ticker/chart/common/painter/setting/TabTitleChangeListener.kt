/*
 * Adapts the pager's title callbacks to the tab's title view: each of the four callbacks hands its
 * index, count and, during a swipe, its fraction and direction straight to titleView, so only the
 * view decides how the title looks.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.setting

import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Passes the pager's title changes on to the tab's title view, which switches between its
 * selected and normal colours.
 */
internal class TabTitleChangeListener(
    private val titleView: StocksTabTitleView,
    private val adapter: SettingTabAdapter
) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onSelected(index: Int, totalCount: Int) {
        titleView.onSelected(index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView.onDeselected(index, totalCount)
    }

    /**
     * Called while a swipe moves off this tab; the values reach the view unchanged, so no swipe
     * state is kept here.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight)
    }
}
