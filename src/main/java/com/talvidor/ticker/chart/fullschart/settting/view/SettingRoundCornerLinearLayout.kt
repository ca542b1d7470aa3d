/*
 * A linear layout that adds 6dp of height and padding to its first and last visible ViewGroup
 * children. It remembers which children and indices carry that extra space. When a different child
 * becomes the first or last one, the space is first removed from the previous holder and then
 * added to the new one. Expansion happens only for children with a measured height, so
 * adjustChildrenPadding is useful only after layout. setChildViewVisibleGone should be called when
 * a child's visibility changes, and it readjusts only when the child is at or beyond either edge.
 */
package com.talvidor.ticker.chart.fullschart.settting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.views.roundcorner.RoundCornerChildLayout
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.core.ktx.dimen.dpToPx

class SettingRoundCornerLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TalviDorRoundCornerLinearLayout(context, attrs),
    RoundCornerChildLayout {

    /**
     * The extra top space, in pixels, for the first child; bottomOffset is the same amount for the
     * last child.
     */
    private var topChild = dpToPx(6, context)
    private var bottomOffset = dpToPx(6, context)
    /**
     * Remembered so the added space can be taken back when the child stops being first or last.
     */
    private var topChildView: View? = null
    private var bottomChildView: View? = null
    private var topChildIndex = 0
    private var bottomChildIndex = 0

    fun adjustChildrenPadding() {
        val isTopChild = findTopChild()
        val isBottomChild = findBottomChild()
        applyPaddingChanges(isTopChild, isBottomChild)
    }

    private fun applyPaddingChanges(isTopChild: Boolean, isBottomChild: Boolean) {
        // If one view is both first and last, it is expanded on only one side, and only when just
        // one search reports a change; if both report a change, neither side grows.
        if (topChildView == bottomChildView) {
            when {
                isTopChild && !isBottomChild -> expandTopChild()
                isBottomChild && !isTopChild -> expandBottomChild()
                // 否则 - 不执行操作
            }
        } else {
            if (isTopChild) expandTopChild()
            if (isBottomChild) expandBottomChild()
        }
    }

    private fun expandTopChild() {
        // Skipped while height is 0, i.e. before measurement; at height 100px with an 18px offset,
        // the height becomes 118 and the top padding grows by 18.
        topChildView?.takeIf { it.height > 0 }?.apply {
            val layoutParams = this.layoutParams
            layoutParams.height = this.height + topChild
            this.layoutParams = layoutParams
            setTopPadding(this, this.paddingTop + topChild)
        }
    }

    private fun expandBottomChild() {
        bottomChildView?.takeIf { it.height > 0 }?.apply {
            val layoutParams = this.layoutParams
            layoutParams.height = this.height + bottomOffset
            this.layoutParams = layoutParams
            setBottomPadding(this, this.paddingBottom + bottomOffset)
        }
    }

    private fun findTopChild(): Boolean {
        val childCount = childCount
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            // Only visible ViewGroups qualify, so hidden children and plain views are passed over.
            val childView = childAt?.takeIf { it.visibility == View.VISIBLE && it is ViewGroup }

            val viewToUse = childView?.doIf({ it != topChildView },
                {
                    topChildView?.let {
                        val preHeight = it.height
                        val layoutParams = it.layoutParams
                        // Reverses an earlier expansion, and the padding is clamped at 0, e.g.
                        // padding 10 with an offset of 18 gives 0.
                        layoutParams.height = preHeight - topChild
                        setTopPadding(it, if (it.paddingTop - topChild >= 0) it.paddingTop - topChild else 0)
                        it.layoutParams = layoutParams
                    }
                    this
                }
            ) ?: continue

            topChildView = viewToUse
            topChildIndex = index

            return true
        }

        return false
    }

    private fun findBottomChild(): Boolean {
        val childCount = childCount
        // Scans from the last child backwards, so the last qualifying child wins.
        for (index in childCount - 1 downTo 0) {
            val childAt = getChildAt(index)
            val childView = childAt?.takeIf { it.visibility == View.VISIBLE && it is ViewGroup }

            val viewToUse = childView?.doIf({ it != bottomChildView },
                {
                    bottomChildView?.let {
                        val preHeight = it.height
                        val layoutParams = it.layoutParams
                        layoutParams.height = preHeight - bottomOffset
                        it.layoutParams = layoutParams
                        setBottomPadding(it, if (it.paddingBottom - bottomOffset >= 0) it.paddingBottom - bottomOffset else 0)
                    }
                    this
                }
            ) ?: continue

            bottomChildIndex = index
            bottomChildView = viewToUse

            return true
        }

        return false
    }

    fun setChildViewVisibleGone(view: View) {
        // Does nothing until both edge children have been found once.
        if (topChildView == null || bottomChildView == null) return

        val childIndex = indexOfChild(view)
        // With top index 1 and bottom index 4, indices 2 and 3 are ignored, while 0, 1, 4, 5 and
        // -1 (not a child) trigger a readjust.
        if (childIndex >= bottomChildIndex || topChildIndex + 1 > childIndex) {
            adjustChildrenPadding()
        }
    }

    /**
     * Both setters change one side and keep the other three paddings.
     */
    private fun setTopPadding(view: View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    private fun setBottomPadding(view: View, bottom: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }
}
