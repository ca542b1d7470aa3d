package com.talvidor.library.broker.talvidor.option.v2.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.MPPointD
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.talvidor.option.chart.data.BaseOptionLegDataEntry
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyCombinedData

/**
 * The row of leg markers under the strategy chart. It shares the strategy chart's data and x
 * mapping, redraws whenever that chart does, and a tap on a marker brings its price into view.
 */
class OptionLegChartV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CombinedChart(context, attrs) {

    private var strategyChart: OptionStrategyChartV2? = null
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f)
    }
    private val cornerRadius = com.github.mikephil.charting.utils.Utils.convertDpToPixel(2f)

    init {
        setTouchEnabled(false)
    }

    /**
     * Follows [chart]: every redraw of it redraws the markers at the chart's current pan and zoom.
     */
    fun setUpChart(chart: OptionStrategyChartV2) {
        strategyChart = chart
        chart.invalidateListener = object : OptionStrategyChartV2.InvalidateListener {
            override fun onInvalidate() {
                invalidate()
            }

            override fun onPostInvalidate() {
                postInvalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        for (entry in legEntries()) {
            val rect = markerRect(entry) ?: continue
            markerPaint.color = ColorUtils.getChangeColor(context, entry.leg.action)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, markerPaint)
            val label = entry.label ?: continue
            val baseline = rect.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2
            canvas.drawText(label, rect.centerX(), baseline, labelPaint)
        }
    }

    /**
     * [e] comes from [v]; a tap on a marker focuses the strategy chart on that leg's price.
     */
    fun handleSingleTapUp(v: View, e: MotionEvent) {
        val chart = strategyChart ?: return
        val from = IntArray(2)
        val to = IntArray(2)
        v.getLocationOnScreen(from)
        getLocationOnScreen(to)
        val x = e.x + from[0] - to[0]
        val y = e.y + from[1] - to[1]
        for (entry in legEntries()) {
            val rect = markerRect(entry) ?: continue
            if (rect.contains(x, y)) {
                chart.focusOnPrice(entry.priceText)
                return
            }
        }
    }

    private fun legEntries(): List<BaseOptionLegDataEntry> {
        val drawData = data as? OptionStrategyCombinedData ?: return emptyList()
        return drawData.legData.legEntries
    }

    /**
     * The marker sits at the x of its price on the strategy chart, with its bottom on this view's
     * bottom edge.
     */
    private fun markerRect(entry: BaseOptionLegDataEntry): android.graphics.RectF? {
        val chart = strategyChart ?: return null
        val point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(entry.x, 0f)
        val rect = entry.getDrawRect(point.x, height.toDouble())
        MPPointD.recycleInstance(point)
        return rect
    }
}
