/*
 * Draws a single horizontal dashed line across the content area. Its thickness always equals the
 * content height. The color, dash length and gap come from XML attributes in init, and each setter
 * pushes its value into one shared Paint. The dash pattern is rebuilt from both lineWidth and
 * spaceWidth whenever either one changes.
 */
package com.talvidor.views.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.talvidor.customviewmodule.R

class BrokenLineView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    @ColorInt
    var lineColor: Int = Color.parseColor("#C7CBD1")
        set(value) {
            field = value
            dashPaint.color = value
            requestLayout()
        }

    var lineWidth = dpToPx(2f)
        set(value) {
            field = value
            dashPaint.pathEffect = DashPathEffect(floatArrayOf(lineWidth, spaceWidth), 0f)
            requestLayout()
        }

    var spaceWidth = dpToPx(2f)
        set(value) {
            field = value
            dashPaint.pathEffect = DashPathEffect(floatArrayOf(lineWidth, spaceWidth), 0f)
            requestLayout()
        }

    /**
     * The first access comes from the lineColor setter in init. That creates the Paint with the
     * new color. The 3dp/2dp pattern set here is then replaced by the lineWidth setter, and the
     * 1.5f stroke is overwritten in onDraw.
     */
    private val dashPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = 1.5f
            pathEffect = DashPathEffect(floatArrayOf(dpToPx(3f), dpToPx(2f)), 0f)
        }
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BrokenLineView, 0, 0)
        lineColor = array.getColor(R.styleable.BrokenLineView_bl_line_color, lineColor)
        lineWidth = array.getDimension(R.styleable.BrokenLineView_bl_line_width, lineWidth)
        spaceWidth = array.getDimension(R.styleable.BrokenLineView_bl_space_width, spaceWidth)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The stroke fills the height between the paddings. Example: height 10, top padding 2 and
        // bottom padding 2 give a stroke of 6, centred at y = 5, which covers y = 2 to 8.
        dashPaint.strokeWidth = (measuredHeight - paddingTop - paddingBottom).toFloat()

        canvas.drawLine(
                paddingLeft.toFloat(),
                paddingTop + dashPaint.strokeWidth / 2f,
                measuredWidth - paddingRight.toFloat(), paddingTop + dashPaint.strokeWidth / 2f, dashPaint)
    }

    private fun dpToPx(dp: Float): Float {
        // Example: at density 2, 2dp gives 4.5 px. The 0.5 is kept as a fraction because the
        // result is not truncated.
        return dp *  context.resources.displayMetrics.density + 0.5f
    }
}
