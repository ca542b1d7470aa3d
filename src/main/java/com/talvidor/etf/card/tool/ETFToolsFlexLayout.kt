/*
 * Caps a flexbox of tool views at childMaxLine wrapped lines after each layout. Each child is
 * re-measured at its natural width, and widths plus the horizontal divider width are summed per
 * line to predict wrapping against the container width. Children past the limit are removed; with
 * more than four children, the last child before the overflow is swapped for the final removed
 * one, and a relayout is posted.
 */
package com.talvidor.etf.card.tool

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.Logger

class ETFToolsFlexLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FlexboxLayout(context, attrs) {

    /**
     * Child count recorded after the last trim; a layout with the same count skips trimming, so
     * the posted relayout does not trim again.
     */
    var lastLayoutChild = 0

    /**
     * Maximum number of wrapped lines kept; lineMaxSize is one less because lines are counted from
     * zero.
     */
    var childMaxLine = 2

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        trimOverflowChildren()
    }

    private fun trimOverflowChildren() {
        // 之前添加过
        if (childCount == lastLayoutChild) return

        var currentLine = 0
        var lineWidth = 0

        val tailViewList = arrayListOf<View>()

        val childs = children
        val totalChildCount = this.childCount
        val currentViewGroup = this

        val lineMaxSize = this.childMaxLine - 1

        val dividerDrawable = dividerDrawableHorizontal as? GradientDrawable
        val dividerWidth = dividerDrawable?.intrinsicWidth.orElse(0)

        var moreView: View? = null
        var needRequestLayout = false
        childs.forEachIndexed { index, tempView ->
            // 已经达到展示项的最大值
            if (currentLine > lineMaxSize) {
                tailViewList.add(tempView)
                return@forEachIndexed
            }
            val childNowWidth = tempView.width
            val childNowMeasuredWidth = tempView.measuredWidth
            // Unspecified specs give the child's natural width, not the size the flexbox last gave
            // it.
            tempView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            Logger.log(
                "etftool",
                "loopRowWidth:${lineWidth} tempView.measuredWidth-->${tempView.measuredWidth}" +
                        " childNowWidth-->$childNowWidth childNowMeasuredWidth-->$childNowMeasuredWidth" +
                        " viewGroup.width-->${this.width} viewGroup.measuredWidth-->${this.measuredWidth}"
            )
            var loopRowWidth = lineWidth + tempView.measuredWidth
            // 新起一行
            if (loopRowWidth > this.width) {
                Logger.log("etftool", "lineCount+1 lineCount-->${currentLine}")
                if (currentLine == lineMaxSize) {
                    moreView = getChildAt(index - 1)
                    tailViewList.add(tempView)
                }
                currentLine += 1
                loopRowWidth = tempView.measuredWidth
            }
            // The divider is added after each child, so the next sum includes the gap before it.
            lineWidth = loopRowWidth + dividerWidth
        }

        // 需要隐藏card
        if (tailViewList.isNotEmpty()) {
            needRequestLayout = true
            tailViewList.forEach { tailView ->
                currentViewGroup.removeView(tailView)
            }
        }
        // tool数量一开始就大于4,尾部需要补felx
        if (totalChildCount > 4) {
            needRequestLayout = true
            moreView?.also {
                currentViewGroup.removeView(it)
            }
            tailViewList.lastOrNull()?.also {
                currentViewGroup.addView(it)
            }
        }
        // 更换了view, 所以需要requestLayout
        if (needRequestLayout) {
            // Posted so the relayout runs after the current layout pass returns, not inside it.
            post {
                currentViewGroup.forceLayout()
                currentViewGroup.requestLayout()
                currentViewGroup.invalidate()
            }
        }
        lastLayoutChild = this.childCount
        Logger.log("etftool", "onLayout finish lastLayoutChild->${lastLayoutChild}")
    }
}
