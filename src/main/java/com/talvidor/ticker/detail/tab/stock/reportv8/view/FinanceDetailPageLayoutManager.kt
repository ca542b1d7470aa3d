/*
 * Scrolls financial rows sideways by moving the scroll layouts inside each visible row, not by
 * moving the RecyclerView items. Each axis is allowed only while scrollEnabled and its own flag
 * are both true. FinanceDetailPageRecyclerView flips those flags during a gesture. scrollRowsBy
 * accumulates a clamped offset from the row scroll range and reports every call to scrollListener.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.ticker.R
import com.talvidor.views.table.StickyHeadersLinearLayoutManager
import com.talvidor.views.table.TableHeaderHost

/**
 * 适配财务页面的RecyclerViewLayoutManager -- 支持竖向滚动、横向滚动、是否允许滚动设置
 */
class FinanceDetailPageLayoutManager<T>(context: Context) : StickyHeadersLinearLayoutManager<T>(context) where T: RecyclerView.Adapter<*>, T: TableHeaderHost {

    var verticalScrollEnabled: Boolean = true
    /**
     * Horizontal scrolling stays off until a gesture or a caller enables it.
     */
    var horizontalScrollEnabled: Boolean = false //默认不允许横向滚动
    var scrollEnabled: Boolean = true
    /**
     * Running horizontal position of the rows, updated only in scrollRowsBy.
     */
    var scrollOffset: Int = 0
    var scrollListener: PageChangeListener? = null

    //是否可以水平滚动
    override fun canScrollHorizontally(): Boolean {
        // The master switch and the axis flag must both be true.
        return scrollEnabled && horizontalScrollEnabled
    }

    //是否可以垂直滚动
    override fun canScrollVertically(): Boolean {
        return scrollEnabled && verticalScrollEnabled
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return scrollRowsBy(dx, recycler, state)
    }

    fun scrollRowsBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        //处理水平滚动 -- 从可见View中找到Id=R.id.financeRowScrollLayout或Id=R.id.financeYOYRowScrollLayout的滚动layout进行横向滚动
        val firstVisiblePosition: Int = findFirstVisibleItemPosition()
        val lastVisiblePosition: Int = findLastVisibleItemPosition()
        var scrollRange = 0
        var canScroll = true
        if (firstVisiblePosition <= lastVisiblePosition) {
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val view = findViewByPosition(i)
                view?.let {
                    (view.findViewById<View>(R.id.financeRowScrollLayout) as? FinanceDetailHorizontalScrollView)?.let {
                        // Each matching row overwrites this, so the range used below comes from
                        // the last visible row that has the layout.
                        scrollRange = it.getChildScrollRange()
                        // Once one row reports it cannot move by dx, canScroll stays false for the
                        // rest of the loop, while every row is still scrolled.
                        if (canScroll) {
                            canScroll = it.canScrollHorizontally(dx)
                        }
                        it.scrollBy(dx, 0)
                    }
                    (view.findViewById<View>(R.id.financeYOYRowScrollLayout) as? FinanceDetailHorizontalScrollView)?.let {
                        // Year-over-year rows follow the same dx but do not affect the range or
                        // canScroll.
                        it.scrollBy(dx, 0)
                    }
                }
            }
        }
        // The offset follows dx and is kept between 0 and the range, both ends included. With
        // offset 10, range 100 and dx -10, the offset becomes 0.
        if (scrollRange > 0) {
            scrollOffset = (scrollOffset + dx).coerceIn(0, scrollRange)
        }
        // Both callbacks fire on every call, even when no row moved and the offset is unchanged.
        scrollListener?.onPageScrolled(dx, 0)
        scrollListener?.onPageSelected(scrollOffset)
        // Nothing is reported as consumed when the rows cannot move further.
        return if (canScroll) dx else 0
    }

}
