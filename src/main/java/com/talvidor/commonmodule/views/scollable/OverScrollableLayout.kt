/*
 * Adds an elastic pull past the top to ScrollableLayout: finger movement is halved while the
 * content is pulled below zero, and on release a scroller animation brings it back to zero.
 */
package com.talvidor.commonmodule.views.scollable

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat

class OverScrollableLayout : ScrollableLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setMinY(minY: Int) {
        this.minY = minY
    }

    override fun scrollBy(dx: Int, dy: Int) {
        //降低手指在屏幕上上方滑动的速度
        val dy1 = if (scrollY < 0) (dy * 0.5f).toInt() else dy
        super.scrollBy(dx, dy1)
    }

    override fun settleScroll() {
        super.settleScroll()
        //y轴反弹动画
        if (currentY < 0) {
            // Animates from the current scrollY back to 0 over 800 ms.
            scroller.startScroll(scrollX, scrollY, 0, -scrollY, 800)
            scroller.computeScrollOffset()
            settledY = scrollY
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }
}
