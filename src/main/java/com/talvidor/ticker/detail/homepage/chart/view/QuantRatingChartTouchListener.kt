/*
 * Adds long-press highlighting to the chart and clears the highlight 5 seconds after a gesture
 * ends. A long press vibrates, turns on drag highlighting and stops the parent intercepting, so
 * the finger can move the highlight. endAction turns drag highlighting off and schedules the
 * clear. Detaching from the window clears the highlight and cancels the pending clear.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.talvidor.commonmodule.utils.ViewEffectUtils

class QuantRatingChartTouchListener(val chart: QuantRatingLineChart, touchMatrix: Matrix, dragTriggerDistance: Float) : BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {
    /**
     * One lazily created instance, so removeCallbacks cancels exactly the runnable that was
     * posted.
     */
    private val hideRunnable: Runnable by lazy {
        Runnable {
            //隐藏点
            performHighlight(null, null)
        }
    }

    init {
        chart.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                //隐藏点
                performHighlight(null, null)

                chart.removeCallbacks(hideRunnable)
            }
        })
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        // super.onLongPress has already run, even when long-press highlighting is off.
        if (!chart.highLightLongPressedEnabled) return
        ViewEffectUtils.vibrateTap(chart.context)
        chart.setHighlightPerDragEnabled(true)
        // Keeps a scrolling parent from taking the following drag away from the chart.
        chart.parent.requestDisallowInterceptTouchEvent(true)
        performHighlight(chart.getHighlightByTouchPoint(e.x, e.y), e)
    }

    override fun endAction(event: MotionEvent?) {
        super.endAction(event)
        chart.setHighlightPerDragEnabled(false)
        if (chart.highLightLongPressedEnabled || chart.isHighlightPerTapEnabled) {
            // Removing before posting restarts the countdown: gestures ending at 0 s and 3 s clear
            // the highlight at 8 s.
            chart.removeCallbacks(hideRunnable)
            chart.postDelayed(hideRunnable, 5000L)
        }
    }
}
