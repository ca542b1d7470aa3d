/*
 * A drag-to-dismiss panel: child 1 slides left over child 0, and child 0 fades as child 1 leaves.
 * On release, the inherited dragHelper settles child 1 either back at 0 or fully off at minus its
 * width. computeScroll then fires closeBack once after the panel has gone.
 */
package com.talvidor.portfoliosmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.viewOffset
import com.talvidor.views.FloatDragView
import kotlin.math.abs
import kotlin.math.min

class PortfolioMenuDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FloatDragView(
    context,
    attrs,
    defStyleAttr
) {
    override val dragItemView: View by lazy {
        getChildAt(1)
    }

    private val bgView: View by lazy {
        getChildAt(0)
    }

    private var closeNotified = false

    var closeBack :()->Unit = {

    }


    init {
        edgeTop = 0
    }

    override fun clampTop(child: View, top: Int): Int {
        return 0
    }

    override fun clampLeft(child: View, left: Int): Int {
        // This clamp allows only leftward moves: a proposed left of 30 becomes 0, and -80 stays
        // -80.
        return min(0, left)
    }

    override fun settleReleasedView(releasedChild: View, xVel: Float, yVel: Float) {
        val left = if (viewOffset(releasedChild) >= 0) {
            // At or right of rest, only a horizontal fling faster than 200dp (converted to
            // pixels), in either direction, dismisses the panel; a slower release springs back.
            if (abs(xVel) > dpToPx(200, context)) {
                -releasedChild.measuredWidth
            } else {
                0
            }
        } else {
            -releasedChild.measuredWidth
        }
        dragHelper.smoothSlideViewTo(releasedChild, left, 0)
        invalidate()
    }

    override fun onChildPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        super.onChildPositionChanged(changedView, left, top, dx, dy)
        // The fade follows the visible fraction: width 1000 with left -250 gives right 750 and
        // alpha 0.75, and a fully hidden panel gives 0.
        val alpha = changedView.right * 1f / changedView.measuredWidth
        bgView.alpha = kotlin.math.abs(alpha)

    }

    override fun computeScroll() {
        super.computeScroll()

        // closeNotified limits closeBack to one call per close; it re-arms once the right edge is
        // 2dp or more away from zero.
        if(abs(dragItemView.right) < dpToPx(2, context)){
            if (!closeNotified) {
                closeNotified = true
                closeBack.invoke()
            }
        } else {
            closeNotified = false
        }
    }

}
