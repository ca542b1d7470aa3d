/*
 * Draws a circular progress indicator from XML attributes: a filled background disc, a full track
 * ring and a progress arc for values 0 to 100. setProgress clamps the value, then either stores it
 * or runs a 250 ms Animation that rewrites it on each frame. The currProgress setter invalidates,
 * so every change leads to onDraw. When two distinct colors are set, onDraw shades the arc with a
 * SweepGradient and rotates the canvas to place it; otherwise it draws a plain arc.
 */
package com.talvidor.views.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.talvidor.customviewmodule.R
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * 直接使用的给View做的炫酷的进度
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Sentinel default for the gradient color attribute; it is filtered out below, so an absent
     * attribute leaves a single color.
     */
    private val UNSET_COLOR = 10086
    var progressColors: IntArray by Delegates.notNull()
    var secondColor = Color.parseColor("#4D000000")
    var bgColor = 0
    /**
     * The setter invalidates, so direct assignment and each animation frame both trigger a redraw.
     */
    private var currProgress = 0
        set(value) {
            field = value
            invalidate()
        }
    var angleOffset = 0f // 自定义开始起始角度

    private val gMatrix by lazy { Matrix() }
    private val paint by lazy {
        Paint().apply {
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
        val one = ta.getColor(
            R.styleable.CircleProgressView_cp_color,
            Color.WHITE
        )
        val two =
            ta.getColor(R.styleable.CircleProgressView_cp_gradient_color, UNSET_COLOR)
        secondColor = ta.getColor(
            R.styleable.CircleProgressView_cp_second_color,
            secondColor
        )
        bgColor = ta.getColor(R.styleable.CircleProgressView_cp_bg_color, bgColor)
        paint.strokeWidth =
            ta.getDimension(
                R.styleable.CircleProgressView_cp_width,
                dpToPx(2)
            )
        currProgress = ta.getInteger(
            R.styleable.CircleProgressView_cp_progress,
            0
        )
        angleOffset = ta.getFloat(R.styleable.CircleProgressView_cp_offset, 0f)
        ta.recycle()
        // setOf drops a gradient color equal to the main color, so identical attributes give one
        // color and the plain-arc path.
        progressColors = setOf(one, two).filter { it != UNSET_COLOR }.toIntArray()
    }

    private fun dpToPx(value: Int): Float {
        // Adds 0.5 but keeps a Float, so at density 3 the default of 2 gives 6.5 px.
        return value * context.resources.displayMetrics.density + 0.5f
    }

    /**
     * Builds a new square inset by half the stroke so the stroke stays inside the padding; at
     * 100x60 with no padding and stroke 4, the side is min(96, 56) = 56 and the box spans 2..58 on
     * both axes, anchored top-left.
     */
    private fun getArcBounds(): RectF {
        val strokeWidth = paint.strokeWidth
        val bw =
            min(
                (measuredWidth - paddingLeft - paddingRight - strokeWidth),
                (measuredHeight - paddingTop - paddingBottom - strokeWidth)
            )
        return RectF().apply {
            left = paddingLeft + strokeWidth / 2
            right = left + bw
            top = paddingTop + strokeWidth / 2
            bottom = top + bw
        }
    }

    /**
     * Clamps to 0..100, so -5 becomes 0 and 130 becomes 100.
     */
    fun setProgress(newProgress: Int, animate: Boolean = true) {
        val progress = if (newProgress < 0)
            0
        else if (newProgress > 100)
            100
        else newProgress
        if (animate) {
            val oldProgress = this.currProgress
            val delta = progress - oldProgress
            clearAnimation()
            val animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation?
                ) {
                    // Truncates each step; from 20 to 70, the halfway point gives 20 + 25 = 45.
                    currProgress = oldProgress + (delta * interpolatedTime).toInt()
                }
            }
            animation.setDuration(250L)
            startAnimation(animation)
        } else {
            this.currProgress = progress
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.setShader(null)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.setColor(bgColor)
        canvas.drawOval(getArcBounds(), paint)
        paint.style = Paint.Style.STROKE
        // draw gray progressbar
        paint.setColor(secondColor)

        canvas.drawOval(getArcBounds(), paint)
        var pColor = progressColors.firstOrNull() ?: Color.WHITE
        if (progressColors.size > 1) {
            if (progressColors.last() != 0) {
                // Appends a transparent final stop and stores it back into progressColors, so
                // later frames skip this step.
                progressColors = progressColors.toMutableList().apply { add(0) }.toIntArray()
            }
            paint.setColor(pColor)
            val bounds = getArcBounds()
            val sweep = 360 * currProgress.toFloat() / 100
            val positions = mutableListOf<Float>()
            progressColors.forEachIndexed { index, color ->
                positions.add(
                    if (index == progressColors.size - 1) {
                        1f
                    } else {
                        // Spreads the real colors over the drawn fraction of the circle; for [A,
                        // B, 0] at progress 60 the positions are 0, 0.6 and 1.
                        index / (progressColors.size - 2f) * currProgress / 100
                    }
                )
            }
            val cs = SweepGradient(0f, 0f, progressColors, positions.toFloatArray())
            val matrix = gMatrix
            // The gradient is built around the origin, so the local matrix moves its center to the
            // arc's center.
            matrix.setTranslate(bounds.centerX(), bounds.centerY())
            cs.setLocalMatrix(matrix)
            paint.setShader(cs)
            canvas.save()
            // This rotation makes the arc drawn from angleOffset begin at screen angle -90, the
            // top; restore undoes it.
            canvas.rotate(-90f - angleOffset, bounds.centerX(), bounds.centerY())
            canvas.drawArc(bounds, angleOffset, sweep, false, paint)
            canvas.restore()
        } else {
            paint.setColor(pColor)
            // With a single color the arc starts at 270 degrees, the top, so progress 25 sweeps 90
            // degrees clockwise.
            canvas.drawArc(getArcBounds(), 270f, 360f * currProgress / 100, false, paint)
        }
    }
}
