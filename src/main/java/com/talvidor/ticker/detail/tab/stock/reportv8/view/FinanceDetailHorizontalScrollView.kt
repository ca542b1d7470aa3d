/*
 * Wraps a horizontal scroller whose touch interception is off until setIntercept(true), so by
 * default touches pass to the children and the scroll comes from outside calls. Each scroll change
 * is forwarded to scrollViewListener. getChildScrollRange measures the first child without limits
 * and returns how far it extends past the padded viewport.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

/**
 * 自定义横向滚动view -- 适配财务信息
 */
class FinanceDetailHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    var scrollViewListener: ScrollListener? = null//滚动监听
    /**
     * Starts false, so onInterceptTouchEvent returns false until setIntercept(true) is called.
     */
    private var intercept: Boolean = false

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun setIntercept(intercept: Boolean) {
        this.intercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (intercept) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    /**
     * 获取可滚动的最大距离,这个scrollView中surface view的宽度大于viewport的宽度（即本view的宽度）
     */
    fun getChildScrollRange(): Int {
        // With no child there is nothing to scroll, so the range is 0.
        return if (childCount > 0) {
            val surfaceView: View = getChildAt(0)
            //不限制尺寸测量子view，得到其完整宽度
            surfaceView.measure(
                View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            // Example: child 500 wide, view 300 wide, padding 10 on each side gives 500 - 280 =
            // 220.
            val range = surfaceView.measuredWidth - (width - paddingLeft - paddingRight)
            // A child narrower than the viewport gives a negative value, which is clamped to 0.
            Math.max(0, range)
        } else {
            0
        }
    }

}
