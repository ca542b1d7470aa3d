/*
 * Draws a bordered comparison card: three horizontal bars for the primary (top), secondary
 * (middle) and tertiary (bottom) values of `data`, each with a text label on the left and a
 * formatted value. Up to two pill-shaped markers sit above the bars, each joined by a dashed line
 * to a baseline near the bottom edge. `onDraw` runs the steps in a fixed order because they share
 * state. `drawBorder` sets `baselineY`, and `drawBars` sets `highest`, `lowest`, the bar widths
 * and `midValueX`. `drawValues` and the markers then read these, and `valueToX` turns values into
 * x positions.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getAppColor
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportTextFields
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class FinanceIndustryComparisonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Setting a new value redraws the view. The bar ends and marker positions are all worked out
     * again from it in the next `onDraw`.
     */
    var data: ReportTextFields? = null
        set(value) {
            field = value
            invalidate()
        }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val boundsRect = RectF()

    var roundCorner = dpToFloat(12)

    private val borderColor = resolveColor(R.attr.zx007, 0.3f)
    private val rightInset = dpToFloat(68)

    /**
     * `baselineY` is written by `drawBorder` on each draw, 12dp above the bottom edge. The dashed
     * marker lines and the baseline arrows end there.
     */
    private val baselineOffset = dpToPx(12)
    private var baselineY = 0f

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textSize = dpToFloat(12)
    private val textColor = getAppColor(R.attr.zx001)
    private val labelX = dpToFloat(12)
    /**
     * These y values are the tops of the label rows. Text is drawn at top + `textSize`, so each
     * label sits just under the top of its bar (bars start 2dp lower).
     */
    private val firstLabelY = dpToFloat(68)
    private val secondLabelY = dpToFloat(98)
    private val thirdLabelY = dpToFloat(129)
    private val firstLabel = context.getString(com.talvidor.ticker.R.string.Financial_Report_Fwin_1003)
    private val secondLabel = context.getString(com.talvidor.ticker.R.string.Financial_Report_Fwin_1005)
    private val thirdLabel = context.getString(com.talvidor.ticker.R.string.Financial_Report_Fwin_1004)

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barRect = RectF()
    /**
     * Every bar starts here. The short bar for a distinct lowest value runs from here for
     * `leftInset` (12dp), so its right end is at 74dp.
     */
    private val leftX = dpToFloat(62)
    private val barTopY = dpToFloat(70)
    private val midBarY = dpToFloat(100)
    private val lowBarY = dpToFloat(131)
    private val barHeight = dpToFloat(12)
    private val cornerRadius = dpToFloat(2)

    private val highColor = getAppColor(R.attr.cg006)
    private val secondColor = getAppColor(R.attr.fz008)

    private val leftInset = dpToFloat(12)

    private val labelTextSize = dpToFloat(11)
    private val labelPadding = dpToFloat(6)

    /**
     * These are recalculated inside `drawBars` and are only meaningful after it runs. `valueToX`
     * scales the span between the short and the full bar with them.
     */
    var barMaxWidth = 0f
    var barMinWidth = 0f

    private var labelOffset = dpToFloat(4)
    /**
     * Tertiary values that differ from the primary text are drawn here, just right of the short
     * bar's 74dp end.
     */
    private val thirdColumnX = dpToFloat(80)
    private var barRightX = 0f

    /**
     * Parsed from `primaryText` and `tertiaryText` on every `drawBars` call. When a string can't
     * be parsed, the field is null, and `valueToX` then returns null.
     */
    var highest: Float? = null
    var lowest: Float? = null
    /**
     * The right end of the middle bar. It is also the x where the secondary value text starts.
     */
    private var midValueX = 0f

    private val secondAlpha = 0.08f
    private val arrowSize = dpToFloat(7)
    /**
     * 4dp dashes with 2dp gaps, used only for the marker lines. It is removed again before the
     * arrows are filled.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(dpToFloat(4), dpToFloat(2)), 0f)
    private val dashLinePath by lazy { Path() }
    private val trianglePath by lazy { Path() }
    private val firstColor = getAppColor(R.attr.fz014)
    private val firstAlpha = 0.1f


    /**
     * The border is drawn even without data. The rest must run in this order: bars before values
     * and markers, because they fill the shared positions those steps read.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBorder(canvas)
        if (data == null) return
        drawLabels(canvas)
        drawBars(canvas)
        drawValues(canvas)
        drawMarkers(canvas)
    }

    /**
     * The shared `borderPaint` is fully reset here (style, width, colour). This stops colours or
     * alpha left over from the markers of the previous frame from leaking into the border.
     */
    private fun drawBorder(canvas: Canvas?) {
        canvas ?: return
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 2f
        borderPaint.color = borderColor
        // Insetting by half the 2px stroke keeps the outer half of the stroke from being clipped
        // at the view edges.
        val inset = borderPaint.strokeWidth / 2f
        boundsRect.set(inset, inset, width - inset, height - inset)
        canvas.drawRoundRect(boundsRect, roundCorner, roundCorner, borderPaint)

        baselineY = (height - baselineOffset).toFloat()
        canvas.drawLine(0f, baselineY, width.toFloat(), baselineY, borderPaint)
    }

    /**
     * A label is drawn only when its matching text field is non-blank, so rows without data stay
     * empty.
     */
    private fun drawLabels(canvas: Canvas?) {
        canvas ?: return
        textPaint.textSize = textSize
        textPaint.color = textColor
        resetTextPaint()

        // `resetTextPaint` above undoes the semibold, centred settings left by `drawMarker` in the
        // previous frame.
        if (data?.primaryText.isNullOrBlank().not()) {
            canvas.drawText(firstLabel, labelX, firstLabelY + textSize, textPaint)
        }
        if (data?.secondaryText.isNullOrBlank().not()) {
            canvas.drawText(secondLabel, labelX, secondLabelY + textSize, textPaint)
        }
        if (data?.tertiaryText.isNullOrBlank().not()) {
            canvas.drawText(thirdLabel, labelX, thirdLabelY + textSize, textPaint)
        }
    }

    private fun drawBars(canvas: Canvas?) {
        canvas ?: return
        // A non-numeric string gives null here, so that bar is not drawn.
        highest = data?.primaryText?.toFloatOrNull()
        lowest = data?.tertiaryText?.toFloatOrNull()
        val midValue = data?.secondaryText?.toFloatOrNull()

        fillPaint.style = Paint.Style.FILL
        fillPaint.color = highColor

        highest?.also {
            barRightX = width - rightInset
            barRect.set(leftX, barTopY, barRightX, barTopY + barHeight)
            barMaxWidth = barRect.width()
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, fillPaint)
        }

        lowest?.also {
            // When lowest equals highest, both bars get the full width. Otherwise the lowest bar
            // is the fixed 12dp stub that marks the low end of the scale.
            if (it == highest) {
                barRightX = width - rightInset
                barRect.set(leftX, lowBarY, barRightX, lowBarY + barHeight)

                barMaxWidth = barRect.width()
            } else {
                barRightX = leftInset + leftX
                barRect.set(leftX, lowBarY, barRightX, lowBarY + barHeight)

                barMinWidth = barRect.width()
            }
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, fillPaint)
        }

        if (midValue != null && highest != null && lowest != null) {
            // The middle bar needs both ends of the scale. If `valueToX` returns null, the rest of
            // `drawBars` is skipped.
            midValueX = valueToX(midValue) ?: return
            barRect.set(leftX, midBarY, midValueX, midBarY + barHeight)

            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, fillPaint)
        }
    }

    // Maps a value linearly between the lowest and the highest bar end.
    private fun valueToX(value: Float?): Float? {
        if (value == null || highest == null || lowest == null) return null
        val range = highest!! - lowest!!
        // When all values are equal there is no scale, so the value is placed at the full bar end.
        if (range == 0f) {
            return width - rightInset
        }
        val delta = (value - lowest!!).absoluteValue
        // The lowest value maps to 74dp (end of the stub) and the highest to `leftX +
        // barMaxWidth`. Example: width 300dp gives `barMaxWidth` 170 and `barMinWidth` 12; a value
        // halfway along the range gives 74 + 158 × 0.5 = 153dp.
        return leftX + leftInset + (barMaxWidth - barMinWidth) * delta / range.absoluteValue
    }

    private fun drawValues(canvas: Canvas?) {
        canvas ?: return
        val d = data ?: return
        // Values start 4dp right of the full bar end.
        val valueLeft = width - rightInset + labelOffset
        textPaint.textSize = textSize
        textPaint.color = textColor
        resetTextPaint()

        d.primaryText?.also {
            if (it.isBlank()) {
                return@also
            }
            // `flag` picks the format: `formatNumber` with 2 decimals, or `formatWithUnit` with 2
            // decimals and 100000.0. The same choice is repeated for every value and marker.
            val text = if (d.flag) {
                NumberUtils.formatNumber(it, 2)
            } else {
                NumberUtils.formatWithUnit(it, 2, 100000.0)
            }
            canvas.drawText(text, valueLeft, firstLabelY + textPaint.textSize, textPaint)
        }

        d.secondaryText?.also {
            if (it.isBlank()) {
                return@also
            }
            val text = if (d.flag) {
                NumberUtils.formatNumber(it, 2)
            } else {
                NumberUtils.formatWithUnit(it, 2, 100000.0)
            }

            // `midValueX` comes from the current `drawBars`. If that call could not place the
            // middle bar, the value from an earlier draw is used.
            canvas.drawText(text, midValueX + labelOffset, secondLabelY + textPaint.textSize, textPaint)
        }

        d.tertiaryText?.also {
            if (it.isBlank()) {
                return@also
            }
            val text = if (d.flag) {
                NumberUtils.formatNumber(it, 2)
            } else {
                NumberUtils.formatWithUnit(it, 2, 100000.0)
            }

            // This compares the raw strings, not the parsed numbers. "5" and "5.0" would take
            // different branches here, while `drawBars` treats them as equal.
            if (it == d.primaryText) {
                canvas.drawText(text, valueLeft, thirdLabelY + textPaint.textSize, textPaint)
            } else {
                canvas.drawText(text, thirdColumnX, thirdLabelY + textPaint.textSize, textPaint)
            }
        }
    }

    /**
     * `extraNote` is drawn first and `headline` second, so the headline pill paints over the other
     * where they overlap. The headline pill sits higher (top 13dp vs 39dp) with a thicker 2px
     * stroke.
     */
    private fun drawMarkers(canvas: Canvas) {
        val d = data ?: return
        val avgLabel = d.headline
        val avgValue = d.footnote
        val lastLabel = d.extraNote
        val lastValue = d.summaryText
        // The second marker is skipped when its label repeats the headline. Its x comes from
        // `summaryText`, or from `highest` when that is missing or not a number.
        if (lastLabel.isNullOrBlank().not() && lastLabel != d.headline) {
            drawMarker(
                canvas, d.extraNote, d.summaryText, 1f, valueToX(d.summaryText?.toFloatOrNull() ?: highest),
                dpToFloat(1), dpToFloat(39), firstColor, firstAlpha
            )
        }
        // Placed at `footnote`, falling back to `highest`. If no scale exists, `valueToX` gives
        // null and `drawMarker` draws nothing.
        if (avgLabel.isNullOrBlank().not()) {
            drawMarker(
                canvas, d.headline, d.footnote, 2f, valueToX(d.footnote?.toFloatOrNull() ?: highest),
                dpToFloat(1), dpToFloat(13), secondColor, secondAlpha
            )
        }
    }

    /**
     * The local `height` below shadows `View.height`. Inside this block it is the 20dp pill
     * height.
     */
    private fun drawMarker(canvas: Canvas?, prefix: String?, suffix: String?, strokeWidth: Float, markerX: Float?, strokeFront: Float, top: Float, color: Int, alpha: Float) {
        canvas ?: return

        markerX?.also {
            val desc = if (data?.flag == true) {
                "$prefix ${NumberUtils.formatNumber(suffix, 2)}"
            } else {
                "$prefix ${NumberUtils.formatWithUnit(suffix, 2, 100000.0)}"
            }
            val height = dpToFloat(20)
            val r = height / 2
            textPaint.textSize = labelTextSize
            textPaint.typeface = FontUtils.getSemiBoldTypeface(context)
            // This is half the pill width: text width plus 6dp padding on each side, centred on
            // `markerX`.
            val widthIn = (labelPadding * 2 + textPaint.measureText(desc)) / 2
            val rectF = RectF(markerX - widthIn, top, markerX + widthIn, top + height)
            borderPaint.color = color
            borderPaint.style = Paint.Style.FILL
            // The fill uses the translucent alpha (for example 0.1 × 255 rounds to 26). It is set
            // back to 255 before stroking, so the outline is opaque.
            borderPaint.alpha = (255 * alpha).roundToInt()

            canvas.drawRoundRect(rectF, r, r, borderPaint)
            borderPaint.alpha = 255
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(rectF, r, r, borderPaint)

            textPaint.color = color
            textPaint.textAlign = Paint.Align.CENTER
            val fontMetrics = textPaint.fontMetricsInt
            // Ascent is negative, so this shifts the baseline below the centre. Example: ascent
            // −11, descent 3 gives centre + 4, which centres the glyphs vertically.
            val baseline = rectF.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2
            canvas.drawText(desc, markerX, baseline, textPaint)

            // Dashed line from the label down to the baseline
            borderPaint.style = Paint.Style.STROKE
            // The line runs from the pill's bottom edge to the `baselineY` set by `drawBorder`.
            borderPaint.pathEffect = dashEffect
            borderPaint.strokeWidth = strokeFront
            dashLinePath.reset()
            dashLinePath.moveTo(markerX, rectF.bottom)
            dashLinePath.lineTo(markerX, baselineY)
            canvas.drawPath(dashLinePath, borderPaint)

            // The dash effect must be cleared first. Otherwise the filled triangles would be drawn
            // with a dashed outline.
            borderPaint.pathEffect = null
            // Arrow under the label
            val ah = arrowSize / 2f
            trianglePath.reset()
            trianglePath.moveTo(markerX - ah, rectF.bottom)
            trianglePath.lineTo(markerX, rectF.bottom + ah)
            trianglePath.lineTo(markerX + ah, rectF.bottom)
            trianglePath.close()
            borderPaint.style = Paint.Style.FILL
            canvas.drawPath(trianglePath, borderPaint)

            // Arrow on the baseline
            trianglePath.reset()
            // This triangle points up and has its base on the baseline. The one above points down
            // from under the pill.
            trianglePath.moveTo(markerX - ah, baselineY)
            trianglePath.lineTo(markerX, baselineY - ah)
            trianglePath.lineTo(markerX + ah, baselineY)
            trianglePath.close()
            borderPaint.style = Paint.Style.FILL
            canvas.drawPath(trianglePath, borderPaint)
        }
    }

    /**
     * Restores the regular, left-aligned text style that `drawMarker` changes. It must be called
     * before drawing labels or values.
     */
    private fun resetTextPaint() {
        textPaint.typeface = FontUtils.getRegularTypeface(context)
        textPaint.isFakeBoldText = false
        textPaint.textAlign = Paint.Align.LEFT
    }
}
