/*
 * Only when isCnLegacy is true, a touch that goes down outside the first child's horizontal bounds
 * is shifted so its x lands on the child's center. Every later event of that gesture gets the same
 * shift until up or cancel, and other touches pass through unchanged.
 */
package com.talvidor.library.broker.common.tradeshare.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.talvidor.core.framework.BaseApplication

class TradeShareWrapView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    private var touchOffsetX: Float = 0f
    private var downX: Float = 0f
    private var dragging = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When this is false, no state is tracked and every event goes to super unchanged.
        if (BaseApplication.instance.isCnLegacy()) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    val centerX = getChildCenterX()
                    // 如果down落在子 View 外，记录到子 View 中心的偏移量
                    if (isTouchOutsideChild(downX)) {
                        dragging = true
                        // Example: a child with left 100 and width 200 has center 200. A down at x
                        // 50 gives an offset of 150, so the event is delivered at x 200.
                        touchOffsetX = centerX - downX
                    } else {
                        dragging = false
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    dragging = false
                    touchOffsetX = 0f
                }
            }

            // 如果 dragging，修正 MotionEvent X
            if (dragging) {
                ev.setLocation(ev.x + touchOffsetX, ev.y)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOutsideChild(x: Float): Boolean {
        return try {
            val child = getChildAt(0)
            x < child.left || x > child.right
        } catch (e: Exception) {
            false
        }
    }

    private fun getChildCenterX(): Int {
        return try {
            val child = getChildAt(0)
            child.left + child.width / 2
        } catch (e: Exception) {
            // Falls back to half of this view's right edge when the child cannot be read.
            right / 2
        }
    }
}
