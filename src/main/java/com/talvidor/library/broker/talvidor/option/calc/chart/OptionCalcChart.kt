/*
 * Configures a CombinedChart for the option calculator: autoscaled y range, hidden x-axis labels
 * and grid, and a right axis with three fixed dashed-grid labels drawn inside the chart.
 * Right-axis labels are formatted with as many decimal digits as optionClosePrice has, read each
 * time a label is formatted. The default renderers are swapped for OptionCalcCombinedRenderer and
 * OptionCalcAxisRenderer after the axes are set up, and getCenter moves the centre down while the
 * chart has no data.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.MPPointF
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.dimen.dp
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.chart.OptionChartStyler
import com.talvidor.resource.R

class OptionCalcChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CombinedChart(context, attrs) {

    /**
     * Read by the right-axis formatter on each call, so changing it affects labels from the next
     * draw on.
     */
    var optionClosePrice: String? = null

    override fun getCenter(): MPPointF {
        // Without data the centre x is half the width and y is (height + 50dp) / 2, that is 25dp
        // below the middle.
        val center = if (mData == null) {
            val left = width / 2f
            val top = (height + 50.dp()) / 2f
            MPPointF.getInstance(left, top)
        } else {
            super.getCenter()
        }
        return center
    }

    init {
        setAutoScaleMinMaxEnabled(true)
        OptionChartStyler.applyBaseStyle(this)
        val xAxis = xAxis
        with(xAxis) {
            setYOffset(0f)
            setDrawLabels(false)
            this@with.setDrawGridLines(false)
            setDrawAxisLine(false)
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.nc312))
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc301))
            setTextSize(10f)
        }
        val rightAxis = axisRight
        with(rightAxis) {
            setDrawLabels(true)
            setGridColor(resolveColor(R.attr.zx005))
            setDrawGridLines(true)
            enableGridDashedLine(4f, 4f, 0f)
            // Forcing the count places exactly three evenly spaced labels, top one included.
            setLabelCount(3, true)
            setDrawTopYLabelEntry(true)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setValueFormatter { value, axis -> NumberUtils.formatByDigits(value, NumberUtils.getDecimalDigits(optionClosePrice)) }
            setTextColor(resolveColor(R.attr.zx002))
            setSpaceTop(10f)
            setSpaceBottom(10f)
            setYOffset(-10f)
        }

        // The right-axis renderer is given the right-axis transformer so its labels line up with
        // right-dependent data.
        renderer = OptionCalcCombinedRenderer(this, animator, viewPortHandler)
        rendererRightYAxis = OptionCalcAxisRenderer(viewPortHandler, axisRight,
            getTransformer(YAxis.AxisDependency.RIGHT))
    }
}
