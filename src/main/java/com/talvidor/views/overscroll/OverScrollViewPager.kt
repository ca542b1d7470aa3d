/*
 * Puts a ViewPager inside OverScrollContainer. The first page counts as the top edge and the last
 * page as the bottom edge. The scroll direction is always horizontal.
 */
package com.talvidor.views.overscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class OverScrollViewPager : OverScrollContainer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun createScrollView(): View {
        return createViewPager()
    }

    override fun isAtTop(): Boolean {
        val vp = getOverScrollView() as ViewPager?
        return vp?.adapter != null && vp.currentItem == 0
    }

    override fun isAtBottom(): Boolean {
        val vp = getOverScrollView() as ViewPager?
        val count = vp?.adapter?.count ?: 0
        // With no adapter, count falls back to 0, so this returns false. Example: with 5 pages, it
        // is true only on page 4.
        return vp != null && count > 0 && vp.currentItem == count - 1
    }

    override fun getOverScrollDirection(): ScrollDirection {
        return ScrollDirection.Horizontal
    }

    protected fun createViewPager(): ViewPager {
        val vp = ViewPager(context)
        vp.overScrollMode = View.OVER_SCROLL_NEVER
        return vp
    }
}
