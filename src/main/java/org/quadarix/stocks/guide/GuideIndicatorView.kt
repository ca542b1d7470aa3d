/*
 * Draws a row of rounded bars as a page indicator, one bar per page, filled according to a
 * fractional progress value. Setting pageSize hides the view unless there are at least two pages.
 * Setting progress redraws it. The measured size is all the bars plus the gaps between them, one
 * bar high.
 */
package org.quadarix.stocks.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import org.quadarix.stocks.za.R

class GuideIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val whitePaint: Paint by lazy {
        Paint().apply {
            color = resolveColor(R.attr.nc306, 0.6f, context)
        }
    }
    private val grayPaint: Paint by lazy {
        Paint().apply {
            color = resolveColor(R.attr.nc306, 0.3f, context)
        }
    }
    private val dotSize = 16.dpToPx(context)
    private val dotSpacing = 4.dpToPx(context)
    private val dotHeight = 3.dpToPx(context)
    var pageSize = 0
        set(value) {
            field = value
            visibility = if (value > 1) VISIBLE else GONE
        }
        get() = field
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }
        get() = field

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, 3 pages measure 3 × 16dp + 2 × 4dp = 56dp wide, and 0 pages measure 0.
        val width = if (pageSize > 0) (dotSize * pageSize) + (dotSpacing * (pageSize - 1)) else 0
        setMeasuredDimension(width, dotHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageSize >= 0) {
            for (i in 0 until pageSize) {
                // 绘制灰色背景
                if (i <= progress.toInt() - 1) {
                    canvas.drawRoundRect(
                        (i * (dotSize + dotSpacing)).toFloat(), 0f, (i * (dotSpacing + dotSize)).toFloat() + dotSize, dotHeight.toFloat(),
                        dotHeight / 2f, dotHeight / 2f, grayPaint
                    )
                    canvas.drawRoundRect(
                        (i * (dotSize + dotSpacing)).toFloat(), 0f, (i * (dotSpacing + dotSize)).toFloat() + dotSize, dotHeight.toFloat(),
                        dotHeight / 2f, dotHeight / 2f, whitePaint
                    )
                } else {
                    canvas.drawRoundRect(
                        (i * (dotSpacing + dotSize)).toFloat(), 0f, (i * (dotSpacing + dotSize)).toFloat() + dotSize, dotHeight.toFloat(),
                        dotHeight / 2f, dotHeight / 2f, grayPaint
                    )
                }
            }
        }
        // w is the fractional part scaled to one bar. With progress 2.5, bar 2 gets 8dp of white.
        val w = dotSize * (progress - progress.toInt())
        // 绘制白色进度
        if (w < dotHeight) {
            canvas.drawCircle(
                (progress.toInt() * (dotSize + dotSpacing)).toFloat() + w / 2,
                dotHeight / 2f,
                (w / 2).toFloat(),whitePaint)
        } else {
            canvas.drawRoundRect(
                (progress.toInt() * (dotSize + dotSpacing)).toFloat(),
                0f,
                (progress.toInt() * (dotSpacing + dotSize)).toFloat() + (dotSize * (progress - progress.toInt())),
                dotHeight.toFloat(),
                dotHeight / 2f,
                dotHeight / 2f,
                whitePaint
            )
        }

    }
}
