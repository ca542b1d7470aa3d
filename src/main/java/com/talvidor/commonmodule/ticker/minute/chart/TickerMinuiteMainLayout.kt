/*
 * Hosts a minute chart with a circle overlay that marks the last point while a line-style series
 * is still incomplete. bindData stores the points, passes the model to the chart and decides
 * whether the circle is wanted. The chart holds this layout as its draw-finish callback through
 * the Function2 implementation and calls onDrawFinish. That method maps the last point to pixels
 * and shows or hides the circle. Touch events are forwarded straight to the chart.
 */
package com.talvidor.commonmodule.ticker.minute.chart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.MPPointD
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData
import com.talvidor.commonmodule.ticker.minute.chart.model.MinutePoint
import com.talvidor.core.utils.ColorUtils
import com.talvidor.financechats.views.UsCircleView

/**
 * Layout for ticker minute chart
 */
class TickerMinuiteMainLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    Function2<Int, Int, Unit> {

    internal val chart: MiniuteCombinedChart = MiniuteCombinedChart(context)

    /**
     * the point to be draw
     */
    private var dataPointList: List<MinutePoint>? = null
    /**
     * Chooses the circle colour through ColorUtils.getColor.
     */
    private var extendMinute: Boolean = false
    private var showEndCircle: Boolean = false


    private val circleView: UsCircleView = UsCircleView(context)

    init {
        // The circle is added after the chart, so FrameLayout draws it on top.
        addView(chart)
        addView(circleView)
        // The chart calls invoke on this layout after each draw.
        chart.drawFinishListener = this
    }

    // dispatch onTouch events
    fun handleTouch(event: MotionEvent): Boolean {
        return chart.handleTouch(event)
    }

    override fun invoke(p1: Int, p2: Int) {
        onDrawFinish(p1, p2)
    }

    fun bindData(model: MinuteChartData, symbol: String) {
        dataPointList = model.points
        extendMinute = model.extendMinute
        chart.updateData(model, symbol)

        // data not complete yet, and is line style
        if (model.points.size < model.totalCount && model.style == ChartStyle.LINE.style) {
            showEndCircle = true
        } else {
            circleView.hide()
            showEndCircle = false
        }
    }

    /**
     * Called by the chart when drawing has finished;
     * shows the circle on the last point or clears it
     */
    fun onDrawFinish(lowestVisibleX: Int, highestVisibleX: Int) {
        if (showEndCircle) {
            // highestVisibleX is the x limit that findHighlight checks against; lowestVisibleX is ignored.
            findHighlight(highestVisibleX.toFloat())?.let {
                circleView.setCircleColor(ColorUtils.getColor(context, extendMinute), true)
                circleView.setPoint(it)
                circleView.show()
            } ?: circleView.hide()
        } else {
            circleView.hide()
        }
    }

    private fun findHighlight(x: Float): MPPointD? {
        return dataPointList?.lastOrNull()?.let {
            // For example, a last x of 200 with a limit of 180 is off-screen, so no circle is
            // drawn.
            if(x < it.x) {
                return null
            }
            // The right-axis transformer turns the point's values into pixel coordinates for the
            // circle.
            chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(it.x, it.y)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hiding on detach keeps the circle from staying visible once the view is detached.
        circleView.hide()
    }

}
