package com.talvidor.library.broker.talvidor.option.chart

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Decides who owns a gesture on a chart: a horizontal drag or a pinch stays with the chart, a
 * vertical drag goes to the scrolling parent. Feed it every event of the gesture.
 */
class ChartTouchHelper(view: View) {

    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var multiTouch = false
    private var horizontal = false
    private var decided = false

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                multiTouch = false
                horizontal = false
                decided = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> multiTouch = true
            MotionEvent.ACTION_MOVE -> {
                if (!decided) {
                    val dx = abs(event.x - downX)
                    val dy = abs(event.y - downY)
                    // The direction is fixed once the finger has moved past the touch slop.
                    if (dx > touchSlop || dy > touchSlop) {
                        horizontal = dx >= dy
                        decided = true
                    }
                }
            }
        }
    }

    /**
     * True while the chart should keep the gesture: before the direction is known, for a
     * horizontal drag and for a pinch.
     */
    fun shouldDisallowParentIntercept(): Boolean {
        return multiTouch || !decided || horizontal
    }
}
