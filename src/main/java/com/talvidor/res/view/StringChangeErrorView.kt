/*
 * A ConstraintLayout that splits touches between its StateAutoFitTextView descendants and itself.
 * On each ACTION_DOWN it checks whether the touch point lies in any such child's screenRect, and
 * it reuses that answer for the rest of the gesture. Off-text gestures are intercepted and, while
 * handleTouchEvent is true, passed to a GestureDetector that reports single taps through
 * singleTap.
 */
package com.talvidor.res.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.core.framework.baseui.views.state.StateAutoFitTextView
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.ktx.ui.view.screenRect

class StringChangeErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    // 是否可以操作一般文本控件
    var handleTouchEvent = true
    var singleTap: (MotionEvent) -> Unit = {}

    private val gesture by lazy {
        GestureDetector(context, object: GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                singleTap(e)
                return super.onSingleTapUp(e)
            }
        })
    }
    private val touchPoint = Point()
    /**
     * Hit-test result cached from the last ACTION_DOWN and reused for every later event of the
     * same gesture.
     */
    private var touchInside = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Intercepting only off-text touches leaves gestures that start on text to the text
        // children, while any other gesture is taken away from the children.
        return !isTouchOnText(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // If this returns false on ACTION_DOWN, the rest of that gesture is not delivered here, so
        // the detector only sees whole gestures that began off text.
        var needHandleEvent = handleTouchEvent && !isTouchOnText(event)
        if (needHandleEvent) {
            gesture.onTouchEvent(event)
        }

        return needHandleEvent
    }

    private fun isTouchOnText(event: MotionEvent): Boolean {
        // The hit test runs only on ACTION_DOWN, so MOVE and UP events get the same decision even
        // after the finger leaves or enters a text view.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            touchPoint.x = event.x.toInt()
            touchPoint.y =event.y.toInt()
            val children = findChildren { it is StateAutoFitTextView }
            val textViews = children.mapNotNull { (it.second as? StateAutoFitTextView)?.let { v -> it.first to v } }
            touchInside = textViews.any { screenRect(it.second).contains(touchPoint.x, touchPoint.y) }
        }

        return touchInside
    }
}
