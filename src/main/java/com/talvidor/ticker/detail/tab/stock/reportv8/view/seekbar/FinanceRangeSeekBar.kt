/*
 * Keeps a selected span [leftValue, rightValue] inside [minValue, maxValue], on a grid of interval
 * steps from minValue. setRange and setMaxShowRange re-run setProgress, so the current thumbs are
 * clamped to the new limits. A touch picks the thumb nearer the finger, and moveThumb snaps each
 * move to a step. The thumbs share the limits of width and span, and the listener is told only
 * when they really move. Values are mapped to x along a track inset by one thumb radius at each
 * end, so a thumb at either end stays fully drawn.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talvidor.core.ktx.dimen.dpToFloat
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The range slider under a finance chart: two thumbs on a track pick the first and the last bar
 * shown. Values run from the range's minimum to its maximum in steps of its interval; the thumbs
 * stay at least one step and at most maxShowRange apart. onRangeChanged is sent while the user
 * drags (isFromUser); a range set in code is not echoed back.
 */
class FinanceRangeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var minValue = 0f
    private var maxValue = 1f
    private var interval = 1f
    /**
     * With no limit set, the span can grow to the whole range.
     */
    private var maxShowRange = Float.MAX_VALUE

    /**
     * Set only through setProgress or a drag, so it always passes the step and span limits.
     */
    var leftValue = 0f
        private set
    var rightValue = 1f
        private set

    private var progressDefaultColor = 0x33888888
    private var progressColor = 0x802196F3.toInt()
    private var listener: OnRangeChangedListener? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackHeight = 4.dpToFloat(context)
    private val thumbRadius = 8.dpToFloat(context)
    /**
     * Null when no drag is going on; otherwise it says which thumb the current gesture moves.
     */
    private var draggingLeft: Boolean? = null

    fun setRange(min: Float, max: Float, minInterval: Float) {
        minValue = min
        // A max at or below min becomes min plus minInterval, so setRange(5, 5, 1) gives a range
        // of 5 to 6.
        maxValue = if (max > min) max else min + minInterval
        // A step of zero or less falls back to 1, which keeps snap from dividing by zero.
        interval = if (minInterval > 0f) minInterval else 1f
        setProgress(leftValue, rightValue)
    }

    fun setMaxShowRange(range: Float) {
        maxShowRange = range
        setProgress(leftValue, rightValue)
    }

    fun setProgress(left: Float, right: Float) {
        // Each value is clamped into the range and then snapped to the nearest step.
        var l = snap(left.coerceIn(minValue, maxValue))
        var r = snap(right.coerceIn(minValue, maxValue))
        // A span under one step pushes right one step past left, capped at max, and then pulls
        // left one step under right, floored at min. With 0..10, step 1, setProgress(10, 10) ends
        // at 9..10.
        if (r - l < interval) {
            r = (l + interval).coerceAtMost(maxValue)
            l = (r - interval).coerceAtLeast(minValue)
        }
        // A span wider than maxShowRange is cut from the left. With a limit of 4, setProgress(0,
        // 10) ends at 6..10. No listener is told here, so a range set in code is never reported.
        if (r - l > maxShowRange) {
            l = r - maxShowRange
        }
        leftValue = l
        rightValue = r
        invalidate()
    }

    fun setProgressDefaultColor(color: Int) {
        progressDefaultColor = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Tall enough for a thumb's diameter plus the vertical padding; the width follows the
        // parent's spec.
        val height = resolveSize((thumbRadius * 2 + paddingTop + paddingBottom).roundToInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val startX = trackStart()
        val endX = trackEnd()
        paint.style = Paint.Style.FILL
        paint.color = progressDefaultColor
        // The whole track is drawn first in the default colour; the selected part and both thumbs
        // go over it in the progress colour.
        canvas.drawRoundRect(startX, centerY - trackHeight / 2, endX, centerY + trackHeight / 2, trackHeight / 2, trackHeight / 2, paint)
        val leftX = valueToX(leftValue)
        val rightX = valueToX(rightValue)
        paint.color = progressColor
        canvas.drawRect(leftX, centerY - trackHeight / 2, rightX, centerY + trackHeight / 2, paint)
        canvas.drawCircle(leftX, centerY, thumbRadius, paint)
        canvas.drawCircle(rightX, centerY, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The thumb nearer the touch is picked, and a tie goes to the left one.
                val isLeft = abs(event.x - valueToX(leftValue)) <= abs(event.x - valueToX(rightValue))
                draggingLeft = isLeft
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, isLeft)
                // The picked thumb jumps to the finger on touch-down, not just on the first move.
                moveThumb(event.x, isLeft)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // A move is ignored when no drag has started.
                draggingLeft?.let { moveThumb(event.x, it) }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A stop is reported only for a drag that started, and it names the same thumb the
                // start did.
                draggingLeft?.let { listener?.onStopTrackingTouch(this, it) }
                draggingLeft = null
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The dragged thumb follows the finger; the other one is pushed along when the span would
     * fall under one step or grow past maxShowRange.
     */
    private fun moveThumb(x: Float, isLeft: Boolean) {
        val value = snap(xToValue(x))
        var l = leftValue
        var r = rightValue
        if (isLeft) {
            // Left stops one step below max so the right thumb still fits. With 0..10, step 1,
            // limit 4 and thumbs at 2..6, dragging left to 1 sets left to 1 and pulls right to 5.
            l = value.coerceIn(minValue, maxValue - interval)
            if (r - l < interval) r = l + interval
            if (r - l > maxShowRange) r = l + maxShowRange
        } else {
            // The same rules, mirrored: right stops one step above min, and left is pushed to keep
            // the span between one step and maxShowRange.
            r = value.coerceIn(minValue + interval, maxValue)
            if (r - l < interval) l = r - interval
            if (r - l > maxShowRange) l = r - maxShowRange
        }
        // Moves that snap to the same step change nothing, so they neither redraw nor call the
        // listener.
        if (l != leftValue || r != rightValue) {
            leftValue = l
            rightValue = r
            invalidate()
            listener?.onRangeChanged(this, leftValue, rightValue, true)
        }
    }

    private fun snap(value: Float): Float {
        // Rounds to the nearest whole step counted from minValue. With min 0 and step 2, 3.2 is
        // 1.6 steps, which rounds to 2 and gives 4.
        return minValue + ((value - minValue) / interval).roundToInt() * interval
    }

    private fun trackStart() = paddingLeft + thumbRadius

    private fun trackEnd() = width - paddingRight - thumbRadius

    private fun valueToX(value: Float): Float {
        val span = maxValue - minValue
        // An empty range puts every value at the start of the track.
        val fraction = if (span <= 0f) 0f else (value - minValue) / span
        return trackStart() + fraction * (trackEnd() - trackStart())
    }

    private fun xToValue(x: Float): Float {
        val width = trackEnd() - trackStart()
        // A finger past either end counts as min or max. A track with no width, as before layout,
        // maps every x to min.
        val fraction = if (width <= 0f) 0f else ((x - trackStart()) / width).coerceIn(0f, 1f)
        return minValue + fraction * (maxValue - minValue)
    }
}
