/*
 * Stacks the NOII line chart with a circle marker, and puts the marker on the last reference-price
 * point when the data covers fewer points than the axis holds. setNoiiData passes the data to the
 * chart and records whether it is partial. The chart's onDraw then calls back with that point's
 * values, which are mapped to pixels through the right-axis transformer.
 */
package com.talvidor.ticker.detail.homepage.totalview.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.Utils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.views.UsCircleView
import com.talvidor.resource.R

/**
 * 实时NOII面板中折线图以及高亮点的容器
 *
 */
class MainNoiiGroupLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), (Float?, Float?) -> Unit {
    private val lineChart = NoiiLineChart(context)
    /**
     * Added after the chart, so the marker draws on top of it.
     */
    private val circleView = UsCircleView(context)

    private var partialData: Boolean = false

    init {
        addView(lineChart)
        addView(circleView)

        lineChart.setOnDrawFinishListener(this)
    }

    override fun invoke(x: Float?, y: Float?) {
        onDrawFinish(x, y)
    }

    fun setNoiiData(data: NoiiChartData) {
        // The chart only invalidates here, and the draw callback that reads partialData runs
        // later, so setting the flag after this call still takes effect.
        lineChart.setNoiiData(data)
        if (data.items.size < data.count) {
            // 数据条数小于总数时需要展示一个高亮点
            partialData = true
        } else {
            partialData = false
            circleView.hide()
        }
    }

    fun onDrawFinish(x: Float?, y: Float?) {
        if (partialData) {
            val point = findPoint(x, y)
            if (point != null) {
                circleView.setCircleColor(ThemeUtils.resolveThemeColor(context, R.attr.nc217), true)
                circleView.setPoint(point)
                circleView.show()
            }
        } else {
            circleView.hide()
        }
    }

    private fun findPoint(x: Float?, y: Float?): MPPointD? {
        // If either value is missing, for example when there is no non-zero reference price, no
        // point is returned and the marker is left as it is.
        if (x == null || y == null) return null
        val transformer = lineChart.getTransformer(YAxis.AxisDependency.RIGHT)
        return transformer.getPixelForValues(x, y)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        circleView.hide()
    }
}
