/*
 * Draws one line through the middle of the view, dashed by default and either horizontal or
 * vertical, with gap, dash length, thickness, colour and orientation read from the DividerView
 * styled attributes. The paint and dash effect are built once in init; setEnablePathEffect and
 * setBgColor change that paint and redraw.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.talvidor.library.trade.R

class DividerView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private lateinit var paint: Paint;
    private var orientation = 0;

    private lateinit var dashPathEffect:DashPathEffect
    var ORIENTATION_VERTICAL: Int = 1
    /**
     * Declared above init because init reads it as the orientation default; property initializers
     * run in source order.
     */
    var ORIENTATION_HORIZONTAL = 0

    init {
        var dashGap = 0
        var dashLength =0
        var dashThickness = 0
        var color = Color.BLACK;
        // context must not be null here even though the type allows it.
        val array = context!!.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DividerView, 0, 0)
        try {
            // Defaults are pixel values: 5 px gap, 5 px dash, 3 px thickness when the attribute is
            // absent.
            dashGap = array.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5)
            dashLength = array.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5)
            dashThickness = array.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3)
            color = array.getColor(R.styleable.DividerView_divider_line_color, Color.BLACK)
            orientation = array.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL)
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            array.recycle()
        }

        paint = Paint()
        // Intervals are dash then gap, starting at phase 0: with defaults, 5 px drawn, 5 px
        // skipped.
        dashPathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(),dashGap.toFloat()), 0f)
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dashThickness.toFloat()
        paint.pathEffect = dashPathEffect

    }

    fun setEnablePathEffect(enablePathDash: Boolean) {
        // false draws a solid line; true restores the dash built in init.
        paint.pathEffect = if (enablePathDash) dashPathEffect else null
        invalidate()
    }

    fun setBgColor(color: Int){
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Only the value 0 counts as horizontal; any other orientation draws vertically.
        if(orientation==ORIENTATION_HORIZONTAL) {
            // The horizontal line spans the full width, ignoring padding, while the vertical one
            // respects top and bottom padding.
            val y = height*0.5f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        } else {
            val x = width*0.5f
            val startY = paddingTop.toFloat()
            val endY = height.toFloat() - paddingBottom
            canvas.drawLine(x, startY, x, endY, paint)
        }
    }
}
