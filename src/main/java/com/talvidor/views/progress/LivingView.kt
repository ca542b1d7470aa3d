/*
 * Draws an animated live badge of lineNum vertical bars rising from the bottom of the content
 * area, with the top ends bouncing up and down in staggered phases. An infinite linear Animation
 * writes its interpolated time into liveProgress, and each property setter invalidates so onDraw
 * repaints from that value. Visibility changes and window attach or detach start or clear the
 * animation. updateAnimation starts a new one only when none is attached.
 */
package com.talvidor.views.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import com.talvidor.customviewmodule.R

/**
 * LIVE标识组件
 */
class LivingView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    style: Int = 0
):View(context, attr, style) {
    /**
     * Zero means auto width: onDraw sets it to contentWidth / (2 * lineNum - 1), making bars and
     * gaps equal, so 70 px with 4 bars gives 10.
     */
    private var lineWidth: Float = 0f
    set(value) {
        field = value
        invalidate()
    }

    private var lineNum: Int = 4
    set(value) {
        field = value
        invalidate()
    }

    /**
     * Seconds per cycle; setting it clears the running animation and starts a new one of the new
     * length, and this includes the assignment in init.
     */
    var lineDuration: Float = 1.2f
    set(value) {
        field = value
        updateAnimation(false)
        startLiveAnimation()
    }


    private var lineColor: Int = Color.WHITE
    set(value) {
        field = value
        invalidate()
    }

    // 0~1 对应 整个View动画的移动时长
    var  liveProgress: Float = 0f
    set(value) {
        field = value
        invalidate()
    }

    private val linePaint:Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            this.style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = lineWidth
            isAntiAlias = false
        }
    }

    init {
        context.obtainStyledAttributes(attr, R.styleable.LivingView).apply {
            lineColor = getColor(R.styleable.LivingView_live_line_color, lineColor)
            lineNum = getInt(R.styleable.LivingView_live_line_number, 4)
            lineWidth = getDimension(R.styleable.LivingView_live_line_width, 0f)
            lineDuration = getFloat(R.styleable.LivingView_live_line_duration, lineDuration)
            liveProgress = getFloat(R.styleable.LivingView_live_line_progress,  0f)
            recycle()
        }
        if (liveProgress == 0f) {
            this.startLiveAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val contentHeight = measuredHeight - paddingBottom - paddingTop  - lineWidth
        val contentWidth = measuredWidth - paddingLeft - paddingRight
        linePaint.color = lineColor
        linePaint.strokeWidth = lineWidth

        this.lineWidth = if (lineWidth == 0f) {
            contentWidth / (lineNum * 2f - 1)
        } else {
            lineWidth
        }

        // The leftover width is split into lineNum - 1 gaps; a single bar needs no gap.
        val space = if (lineNum > 1) (contentWidth - (lineWidth * lineNum)) / (lineNum - 1) else 0f
        // Doubling gives each cycle a travel of two content heights: down to the bottom and back
        // up.
        val progress = liveProgress * 2;

        for (index in 0 until lineNum) {
            val startX = paddingLeft.toFloat() + (lineWidth + space) * index + lineWidth / 2
            val startY = paddingTop + contentHeight + lineWidth / 2
            val linePaddingTop = paddingTop  + lineWidth/2

            val matchLineY = contentHeight + linePaddingTop

            // Each bar trails the previous one by half a height, so the raw offset can run past
            // the bottom and is folded back below.
            var currentLineY = linePaddingTop + (progress + index/2f) * contentHeight

            // Folds the raw position into a down-then-up bounce: with top 0, height 100 and
            // progress 1.2 after doubling, bars 0 to 3 give 120, 170, 220 and 270, which map to
            // 80, 30, 20 and 70.
            if (currentLineY > linePaddingTop + contentHeight * 3) {
                currentLineY = matchLineY * 2 - (currentLineY - contentHeight * 2)
            } else if (currentLineY > linePaddingTop + contentHeight * 2) {
                currentLineY -= contentHeight * 2
            } else if (currentLineY > matchLineY) {
                currentLineY = matchLineY * 2 - currentLineY
            }

            // Each bar is a vertical stroke from its moving top down to the fixed bottom.
            canvas.drawLine(
                startX,
                currentLineY,
                startX,
                startY,
                linePaint
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) {
            updateAnimation(true)
        }
    }

    override fun setVisibility(visibility: Int) {
        // Starts only on a change into VISIBLE, so repeated VISIBLE calls do not restart the
        // cycle; INVISIBLE and GONE stop it.
        if (visibility == View.VISIBLE && this.visibility != View.VISIBLE) {
            startLiveAnimation()
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            updateAnimation(false)
        }
        super.setVisibility(visibility)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }

    fun updateAnimation(start: Boolean) {
        // A duration of zero or less never starts the loop, and an animation that is already
        // attached keeps running.
        if (start && lineDuration > 0){
            if (animation == null) {
                this.startLiveAnimation()
            }
        } else {
            this.clearAnimation()
        }
    }

    private fun startLiveAnimation() {
            val animation = object:Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    super.applyTransformation(interpolatedTime, t)
                    liveProgress = interpolatedTime
                    invalidate()
                }
            }
            animation.interpolator = LinearInterpolator()
            // Seconds are converted to milliseconds, so 1.2 gives 1200 ms per repeat.
            animation.duration = (lineDuration * 1000).toInt().toLong()
            animation.repeatCount = Animation.INFINITE
            this.startAnimation(animation)
    }
}
