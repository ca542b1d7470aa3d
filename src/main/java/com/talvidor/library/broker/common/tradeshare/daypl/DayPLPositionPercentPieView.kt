/*
 * Draws a square donut chart: setData turns a list of percent items into arc slices, and onDraw
 * strokes each slice around a ring, then fills an inner circle and writes a centered label.
 * onMeasure sets the ring and inner-circle rectangles from the measured width and padding, so
 * drawing relies on it having run. An empty list, or percents that sum to zero, yields one full
 * ring in a faint theme color.
 */
package com.talvidor.library.broker.common.tradeshare.daypl

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.min

class DayPLPositionPercentPieView constructor(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    private val paint = Paint()
    /**
     * Ring thickness in pixels; it is also used to inset the inner circle.
     */
    private val strokeWidth = dpToPx(10f)
    private val arcBounds = RectF()
    private val centerBounds = RectF()

    private val slices = mutableListOf<PieSlice>()
    /**
     * Lazy, so the theme color is resolved only when COLOR_DEFAULT is first read by
     * addDefaultSlice.
     */
    private val defaultColorLazy = lazy { ThemeUtils.applyAlphaRatio(0.01f, ThemeUtils.resolveThemeColor(context, R.attr.zx004)) }
    private val COLOR_DEFAULT by defaultColorLazy

    private var padding = 0

    init {
        paint.isAntiAlias = true
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.style = Paint.Style.STROKE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The largest side padding plus 10dp is applied on every side, which keeps the ring
        // circular and leaves room for the half of the stroke that lies outside the arc path.
        padding = max(max(paddingLeft, paddingTop), max(paddingRight, paddingBottom)) + dpToPx(10f)

        val d = resources.getDimensionPixelOffset(R.dimen.dd160)
        // Only the width spec is used, and the height is forced to match, so the view is always
        // square.
        val s = View.resolveSize(d, widthMeasureSpec)
        setMeasuredDimension(s, s)

        // RectF set operator order: left, top, right, bottom.
        arcBounds[0f + padding, 0f + padding, measuredWidth.toFloat() - padding] = measuredWidth.toFloat() - padding
        val offset = dpToPx(1f)
        // The inner circle's edge sits strokeWidth + 1dp inside the arc path, which clears the
        // stroke's inner half.
        val centerRadius = (strokeWidth + offset).toFloat()
        centerBounds[padding + centerRadius, padding + centerRadius, measuredWidth.toFloat() - padding - centerRadius] =
            measuredWidth.toFloat() - padding - centerRadius
    }

    /**
     * Uses the system display metrics and truncates the result toward zero.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shared paint ends the previous draw in FILL style, so stroke style must be restored
        // first.
        paint.style = Paint.Style.STROKE
        if (!CollectionUtils.isEmpty(slices)) {
            for (i in slices.indices) {
                drawSlice(canvas, arcBounds, i, slices[i])
            }
        }

        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#1AFFFFFF")
        canvas.drawCircle(
            centerBounds.centerX(),
            centerBounds.centerY(),
            centerBounds.width() / 2,
            paint
        )

        paint.color = Color.parseColor("#FFFFFF")
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = this.dpToPx(10f).toFloat()
        canvas.drawText(
            "Position", centerBounds.centerX(), centerBounds.centerY() + this.dpToPx(4f),
            paint
        )
    }

    private fun drawSlice(
        canvas: Canvas, bounds: RectF, drawIndex: Int,
        pieSlice: PieSlice
    ) {
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = pieSlice.color
        canvas.drawArc(bounds, pieSlice.startAngle, pieSlice.sweepAngle, false, paint)
    }

    fun setData(datas: List<DayPLPositionPercentageView.PercentItem>) {
        computeSlices(datas)
        invalidate()
    }

    private fun computeSlices(list: List<DayPLPositionPercentageView.PercentItem>) {
        slices.clear()
        if (list.isEmpty()) {
            addDefaultSlice()
            return
        }

        var total = 0.0

        for (i in list) {
            total += NumberUtils.parseDouble(i.percent)
        }

        if (total.toFloat() == 0f) {
            addDefaultSlice()
            return
        }

        val totalBD = total.toFloat().toBigDecimal()
        // A single item gets no gap, so it can close the full ring.
        val itemSpacing = if (list.size == 1) {
            0f
        } else {
            resources.getDimensionPixelSize(R.dimen.dd01).toFloat()
        }
        // Degrees left after one gap per item, for example 360 - 2 * 3 = 354 for three items with
        // a 2-degree gap.
        val totalPercent = 360 - itemSpacing * list.size
        // In Canvas angles 270 is the top of the circle.
        var startAngle = 270f
        var totalSweepAngle = 0f
        // Slices are stacked counter-clockwise from the top, each ending where the previous one starts
        for (i in list.reversed()) {

            val slice = PieSlice()
            slice.color = i.color
            // Scales each percent to the remaining degrees: percents 50, 30 and 20 over 354 give
            // 177, 106.2 and 70.8.
            val sweepAngleTemp = NumberUtils.parseDouble(i.percent).toBigDecimal().multiply(totalPercent.toBigDecimal())
                .divide(totalBD, 10, RoundingMode.HALF_UP).toFloat()

            val maxSweepAngle = 360 - totalSweepAngle - itemSpacing
            // The 4-degree floor is applied after the cap, so it takes precedence and keeps tiny
            // items visible.
            slice.sweepAngle = max(4.0f, min(sweepAngleTemp, maxSweepAngle))

            // The gap sits before each slice: the first slice of 70.8 starts at 270 - 70.8 - 2 =
            // 197.2.
            slice.startAngle = startAngle - slice.sweepAngle - itemSpacing
            startAngle = slice.startAngle
            totalSweepAngle += slice.sweepAngle + itemSpacing
            slices.add(slice)
        }
    }

    private fun addDefaultSlice() {
        val slice = PieSlice()
        slice.color = COLOR_DEFAULT
        slice.startAngle = 0f
        slice.sweepAngle = 360f
        slices.add(slice)
    }

    /**
     * Angles are in degrees, and color is a packed ARGB int.
     */
    private class PieSlice {
        var startAngle = 0f
        var sweepAngle = 0f
        var color = 0
    }
}
