/*
 * Draws a filled rectangle inside the view's padding, with corners rounded by the round attribute,
 * in either one colour or a left-to-right gradient. The init block reads the start colour, end
 * colour and corner radius from XML. setColor sets both colours to one value and redraws. onDraw
 * uses a solid fill when the two colours match and a gradient otherwise.
 */
package com.talvidor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.talvidor.customviewmodule.R

/**
 * 矩形色块标签 -- a small filled rectangle (legend mark, tag), rounded by `round`, filled left to
 * right from `color_start` to `color_end`; setColor fills it with one colour.
 */
class RectTagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    @ColorInt
    private var startColor: Int = 0

    @ColorInt
    private var endColor: Int = 0

    private var round: Float = 0f

    private val rect = RectF()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RectTagView, 0, 0)
        startColor = array.getColor(R.styleable.RectTagView_color_start, startColor)
        // Without an end colour the tag is filled with the start colour alone.
        endColor = array.getColor(R.styleable.RectTagView_color_end, startColor)
        round = array.getDimension(R.styleable.RectTagView_round, round)
        array.recycle()
    }

    fun setColor(@ColorInt color: Int) {
        startColor = color
        endColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The drawn area is the view minus its padding. A 40 by 12 view with 2 px padding on each
        // side gives the rectangle from 2,2 to 38,10.
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        // Nothing is drawn when no size is left inside the padding.
        if (rect.isEmpty) {
            return
        }
        if (startColor == endColor) {
            // The shader is cleared because the paint keeps the last gradient, which would
            // otherwise cover the solid colour.
            paint.shader = null
            paint.color = startColor
        } else {
            // The gradient spans the drawn area horizontally only, and CLAMP keeps the end colours
            // beyond its edges.
            paint.shader = LinearGradient(rect.left, 0f, rect.right, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        }
        canvas.drawRoundRect(rect, round, round, paint)
    }
}
